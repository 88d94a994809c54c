// Stand-in for firebase_core's pigeon-generated GeneratedAndroidFirebaseCore: plain, the members its lambdas call,
// with empty bodies.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Every dispatcher here neither calls api nor sends a reply, unlike the generated code.
 */
public class GeneratedAndroidFirebaseCore {
    public interface Result<T> {
    }

    public static class PigeonFirebaseOptions {
    }

    public interface FirebaseAppHostApi {
        static void d(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void e(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void f(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface FirebaseCoreHostApi {
        static void a(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void c(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }
}
