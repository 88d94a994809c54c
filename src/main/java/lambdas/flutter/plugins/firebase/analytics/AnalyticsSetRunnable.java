package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

/**
 * Carries a map and a task to a later call. Neither is checked, so a null reaches the method as
 * is.
 */
public final class AnalyticsSetRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final Map params;
    public final h_2 task;

    public AnalyticsSetRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, h_2 task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.m(this.params, this.task);
    }
}
