package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

/**
 * Calls a static method, so no plugin instance is captured or needed here.
 */
public final class AnalyticsTaskFinishRunnable implements Runnable {
    public final h_2 task;

    public AnalyticsTaskFinishRunnable(h_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebaseAnalyticsPlugin.a(this.task);
    }
}
