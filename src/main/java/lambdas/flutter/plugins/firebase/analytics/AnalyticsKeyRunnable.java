/*
 * Defers an analytics plugin call that takes an argument map and a TaskCompletionSource, so the
 * work can run on an executor while the caller waits on the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsKeyRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Stored by reference with no type parameters; nothing here reads or checks its entries, so a
     * missing or wrongly typed value only surfaces in the called method.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsKeyRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.k(this.params, this.task);
    }
}
