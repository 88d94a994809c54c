/*
 * Defers an analytics plugin call on an argument map together with a TaskCompletionSource, so it
 * can run on an executor while the caller waits on the source's Task.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class AnalyticsQueryRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    /**
     * Untyped map held by reference; this class does no validation, so every check on its contents
     * belongs to the called method.
     */
    public final Map params;
    public final TaskCompletionSource task;

    public AnalyticsQueryRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, TaskCompletionSource task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.q(this.params, this.task);
    }
}
