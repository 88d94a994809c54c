package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

/**
 * Runs on whichever thread calls run(). Nothing here switches threads.
 */
public final class AnalyticsEventRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final h_2 task;

    public AnalyticsEventRunnable(FlutterFirebaseAnalyticsPlugin plugin, h_2 task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.e(this.task);
    }
}
