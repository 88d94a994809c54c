/*
 * Defers an analytics plugin call that takes an argument map and a TaskCompletionSource, so it can
 * run on an executor while the caller waits on the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsViewRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Raw map passed through by reference, with no copy, null check or key validation in this
     * class.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsViewRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.v(this.params, this.task);
    }
}
