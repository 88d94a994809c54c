/*
 * Captures the analytics plugin and a TaskCompletionSource so that a plugin method can run later
 * on whatever executor receives this Runnable. The source is the handle through which the Task of
 * that work can be completed.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

public final class AnalyticsEventRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final TaskCompletionSource task;

    public AnalyticsEventRunnable(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // Only the captured source is passed, so the caller must keep its Task to see the outcome.
        this.plugin.e(this.task);
    }
}
