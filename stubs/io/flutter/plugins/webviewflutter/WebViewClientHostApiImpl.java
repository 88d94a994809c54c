// Stand-in for webview_flutter's WebViewClientHostApiImpl: plain, the reply callbacks its lambdas call, with empty bodies.
package io.flutter.plugins.webviewflutter;

/**
 * Two nested classes of static methods that each take a Void message and do nothing.
 */
public class WebViewClientHostApiImpl {
    public static class WebViewClientCompatImpl {
        public static void a(Void message) {}
        public static void b(Void message) {}
        public static void c(Void message) {}
        public static void d(Void message) {}
        public static void e(Void message) {}
        public static void f(Void message) {}
        public static void g(Void message) {}
    }

    public static class WebViewClientImpl {
        public static void a(Void message) {}
        public static void b(Void message) {}
        public static void c(Void message) {}
        public static void d(Void message) {}
        public static void e(Void message) {}
        public static void f(Void message) {}
        public static void g(Void message) {}
    }
}
