/*
 * Defers a static analytics plugin call that needs only a TaskCompletionSource, with no plugin
 * instance captured. The caller follows the source's Task for the result.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

public final class AnalyticsTaskFinishRunnable implements Runnable {
    public final TaskCompletionSource task;

    public AnalyticsTaskFinishRunnable(TaskCompletionSource task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Static call, so it works the same whichever plugin instance scheduled it.
        FlutterFirebaseAnalyticsPlugin.a(this.task);
    }
}
