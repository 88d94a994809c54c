// Stand-in for firebase_core's FlutterFirebaseCorePlugin: plain, the members its lambdas call, with empty bodies.
package io.flutter.plugins.firebase.core;

import f.e.a.b.l.g_2;
import f.e.a.b.l.h_2;
import f.e.d.i_2;

public class FlutterFirebaseCorePlugin {
    public static void g(String name, h_2 task) {}
    public static void q(String name, Boolean flag, h_2 task) {}
    public static void r(String name, Boolean flag, h_2 task) {}
    public static void n(GeneratedAndroidFirebaseCore.Result result, g_2 task) {}

    public void i(i_2 app, h_2 task) {}
    public void k(GeneratedAndroidFirebaseCore.PigeonFirebaseOptions options, String name, h_2 task) {}
    public void m(h_2 task) {}
    public void p(h_2 task) {}
}
