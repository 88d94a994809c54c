/*
 * Captures the analytics plugin and a TaskCompletionSource so a plugin method can run later on an
 * executor. The caller observes the result through the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

public final class AnalyticsTaskRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final TaskCompletionSource task;

    public AnalyticsTaskRunnable(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // The source is the only argument, so the work depends only on the plugin's state at the
        // moment run executes.
        this.plugin.c(this.task);
    }
}
