// Stand-in for webview_flutter's DownloadListenerHostApiImpl: plain, the reply callbacks its lambdas call, with empty bodies.
package io.flutter.plugins.webviewflutter;

public class DownloadListenerHostApiImpl {
    public static class DownloadListenerImpl {
        public static void a(Void message) {}
        public static void b(Void message) {}
    }
}
