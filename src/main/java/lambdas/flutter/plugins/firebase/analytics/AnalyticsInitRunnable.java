/*
 * Captures the analytics plugin and a TaskCompletionSource so a plugin method can run later on an
 * executor. The source is the handle through which that work's Task can be completed.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

public final class AnalyticsInitRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final TaskCompletionSource task;

    public AnalyticsInitRunnable(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // No arguments besides the source are captured, so this call depends only on the plugin's
        // own state when it runs.
        this.plugin.i(this.task);
    }
}
