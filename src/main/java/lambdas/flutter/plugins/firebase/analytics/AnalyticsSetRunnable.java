/*
 * Defers an analytics plugin call that takes an argument map and a TaskCompletionSource, so the
 * work can run on an executor. The caller learns the outcome through the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsSetRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Held by reference, so the map must not be changed by the caller until run has executed if
     * the original values are meant to be used.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsSetRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.m(this.params, this.task);
    }
}
