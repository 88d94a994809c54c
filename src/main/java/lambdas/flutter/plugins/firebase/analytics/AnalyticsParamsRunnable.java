/*
 * Defers an analytics plugin call that takes an argument map and a TaskCompletionSource, so it can
 * be handed to an executor. The outcome reaches the caller through the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsParamsRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Stored as is, with no copy and no null check; a null map is passed straight through to the
     * plugin method.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsParamsRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.t(this.params, this.task);
    }
}
