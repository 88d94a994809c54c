package lambdas.flutter.plugins.firebase.analytics;

import f.e.a.b.l.c_2;
import f.e.a.b.l.g_2;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

/**
 * Needs no plugin instance: the captured result and the task passed in both go to a static method.
 */
public final class AnalyticsResultListener implements c_2 {
    public final MethodChannel.Result result;

    public AnalyticsResultListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void a(g_2 task) {
        FlutterFirebaseAnalyticsPlugin.r(this.result, task);
    }
}
