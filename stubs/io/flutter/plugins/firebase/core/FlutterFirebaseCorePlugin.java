// Stand-in for firebase_core's FlutterFirebaseCorePlugin: plain, the members its lambdas call, with empty bodies.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import f.e.d.i_2;

/**
 * No task source is completed and n answers no Result, unlike the plugin.
 */
public class FlutterFirebaseCorePlugin {
    public static void g(String name, TaskCompletionSource task) {}
    public static void q(String name, Boolean flag, TaskCompletionSource task) {}
    public static void r(String name, Boolean flag, TaskCompletionSource task) {}
    public static void n(GeneratedAndroidFirebaseCore.Result result, Task task) {}

    public void i(i_2 app, TaskCompletionSource task) {}
    public void k(GeneratedAndroidFirebaseCore.PigeonFirebaseOptions options, String name, TaskCompletionSource task) {}
    public void m(TaskCompletionSource task) {}
    public void p(TaskCompletionSource task) {}
}
