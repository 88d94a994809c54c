/*
 * Defers an analytics plugin call that takes an argument map and a TaskCompletionSource, so it can
 * run off the calling thread. The caller keeps the source's Task to learn the outcome.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsGetRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Raw map stored by reference, not copied; if the caller changes it before run executes, the
     * called method sees the change.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsGetRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.g(this.params, this.task);
    }
}
