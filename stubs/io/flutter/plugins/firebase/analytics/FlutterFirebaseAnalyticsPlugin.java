// Stand-in for firebase_analytics' FlutterFirebaseAnalyticsPlugin: plain, the members its lambdas call, with empty
// bodies.
package io.flutter.plugins.firebase.analytics;

import f.e.a.b.l.g_2;
import f.e.a.b.l.h_2;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

public class FlutterFirebaseAnalyticsPlugin {
    public static void a(h_2 task) {}
    public static void r(MethodChannel.Result result, g_2 task) {}

    public void c(h_2 task) {}
    public void e(h_2 task) {}
    public void i(h_2 task) {}
    public void g(Map params, h_2 task) {}
    public void k(Map params, h_2 task) {}
    public void m(Map params, h_2 task) {}
    public void o(Map params, h_2 task) {}
    public void q(Map params, h_2 task) {}
    public void t(Map params, h_2 task) {}
    public void v(Map params, h_2 task) {}
}
