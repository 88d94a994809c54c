// Stand-in for webview_flutter's WebChromeClientHostApiImpl: plain, the reply callbacks its lambdas call, with empty bodies.
package io.flutter.plugins.webviewflutter;

public class WebChromeClientHostApiImpl {
    public static class WebChromeClientImpl {
        public static void a(Void message) {}
        public static void b(Void message) {}
    }
}
