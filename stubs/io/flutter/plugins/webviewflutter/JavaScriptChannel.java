// Stand-in for webview_flutter's JavaScriptChannel: plain, with the members its lambdas call.
package io.flutter.plugins.webviewflutter;

public class JavaScriptChannel {
    public static void a(Void message) {}

    public static void d(Void message) {}

    public void c(String message) {}
}
