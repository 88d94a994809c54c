// Stand-in for firebase_analytics' FlutterFirebaseAnalyticsPlugin: plain, the members its lambdas call, with empty
// bodies.
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

/**
 * Nothing here completes a task source or answers r's Result; the plugin's own methods do.
 */
public class FlutterFirebaseAnalyticsPlugin {
    public static void a(TaskCompletionSource task) {}
    public static void r(MethodChannel.Result result, Task task) {}

    public void c(TaskCompletionSource task) {}
    public void e(TaskCompletionSource task) {}
    public void i(TaskCompletionSource task) {}
    public void g(Map params, TaskCompletionSource task) {}
    public void k(Map params, TaskCompletionSource task) {}
    public void m(Map params, TaskCompletionSource task) {}
    public void o(Map params, TaskCompletionSource task) {}
    public void q(Map params, TaskCompletionSource task) {}
    public void t(Map params, TaskCompletionSource task) {}
    public void v(Map params, TaskCompletionSource task) {}
}
