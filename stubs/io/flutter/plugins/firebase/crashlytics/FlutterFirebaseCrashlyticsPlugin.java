// Stand-in for firebase_crashlytics' FlutterFirebaseCrashlyticsPlugin: plain, the members its lambdas call, with
// empty bodies.
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import f.e.d.i_2;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

/**
 * Nothing here completes a task source or answers k's Result, unlike the plugin's own methods.
 */
public class FlutterFirebaseCrashlyticsPlugin {
    public static void c() {}
    public static void d(TaskCompletionSource task) {}
    public static void g(TaskCompletionSource task) {}
    public static void n(TaskCompletionSource task) {}
    public static void j(Map arguments, TaskCompletionSource task) {}
    public static void q(Map arguments, TaskCompletionSource task) {}
    public static void r(Map arguments, TaskCompletionSource task) {}
    public static void k(MethodChannel.Result result, Task task) {}

    public void b(TaskCompletionSource task) {}
    public void f(TaskCompletionSource task) {}
    public void i(TaskCompletionSource task, i_2 app) {}
    public void m(Map arguments, TaskCompletionSource task) {}
    public void p(Map arguments, TaskCompletionSource task) {}
}
