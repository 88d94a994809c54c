package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

/**
 * The params map is shared with whoever built this runnable. It is not copied here, so later edits
 * show up in the call.
 */
public final class AnalyticsQueryRunnable implements Runnable {
    public final FlutterFirebaseAnalyticsPlugin plugin;
    public final Map params;
    public final h_2 task;

    public AnalyticsQueryRunnable(FlutterFirebaseAnalyticsPlugin plugin, Map params, h_2 task) {
        this.plugin = plugin;
        this.params = params;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.q(this.params, this.task);
    }
}
