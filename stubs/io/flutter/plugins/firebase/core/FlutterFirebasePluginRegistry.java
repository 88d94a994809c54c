// Stand-in for firebase_core's FlutterFirebasePluginRegistry: plain, the members its lambdas call, with empty bodies.
package io.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import f.e.d.i_2;

public class FlutterFirebasePluginRegistry {
    public static void a(h_2 task) {}
    public static void b(i_2 app, h_2 task) {}
}
