// Stand-in for firebase_core's FlutterFirebasePluginRegistry: plain, the members its lambdas call, with empty bodies.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import f.e.d.i_2;

public class FlutterFirebasePluginRegistry {
    public static void a(TaskCompletionSource task) {}
    public static void b(i_2 app, TaskCompletionSource task) {}
}
