// Stand-in for firebase_crashlytics' FlutterFirebaseCrashlyticsPlugin: plain, the members its lambdas call, with
// empty bodies.
package io.flutter.plugins.firebase.crashlytics;

import f.e.a.b.l.g_2;
import f.e.a.b.l.h_2;
import f.e.d.i_2;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

public class FlutterFirebaseCrashlyticsPlugin {
    public static void c() {}
    public static void d(h_2 task) {}
    public static void g(h_2 task) {}
    public static void n(h_2 task) {}
    public static void j(Map arguments, h_2 task) {}
    public static void q(Map arguments, h_2 task) {}
    public static void r(Map arguments, h_2 task) {}
    public static void k(MethodChannel.Result result, g_2 task) {}

    public void b(h_2 task) {}
    public void f(h_2 task) {}
    public void i(h_2 task, i_2 app) {}
    public void m(Map arguments, h_2 task) {}
    public void p(Map arguments, h_2 task) {}
}
