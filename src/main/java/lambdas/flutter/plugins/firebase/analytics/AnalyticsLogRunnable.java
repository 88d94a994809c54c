/*
 * Defers an analytics plugin call on an argument map, paired with a TaskCompletionSource, so the
 * work can run on an executor. The caller observes completion through the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsLogRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Raw map stored by reference; changes the caller makes before run executes are visible to the
     * plugin method.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsLogRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.o(this.params, this.task);
    }
}
