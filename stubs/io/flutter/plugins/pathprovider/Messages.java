// Stand-in for path_provider's pigeon-generated Messages: plain, the message dispatchers its lambdas call, with empty bodies.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;

public class Messages {
    /**
     * These neither call api nor send a reply, unlike the generated dispatchers.
     */
    public interface PathProviderApi {
        static void a(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void c(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void d(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void e(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void f(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {}
    }
}
