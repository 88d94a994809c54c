// Stand-in for webview_flutter's WebViewFlutterPlugin: plain, with the member its lambda calls.
package io.flutter.plugins.webviewflutter;

public class WebViewFlutterPlugin {
    public static void a(long identifier) {}
}
