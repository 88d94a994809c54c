package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

/**
 * Argument order matters: the map comes before the task, matching the parameter order of the
 * method called.
 */
public final class AnalyticsKeyRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final Map params;
    public final h_2 task;

    public AnalyticsKeyRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, h_2 task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.k(this.params, this.task);
    }
}
