/*
 * Receives a web-view-client Flutter-API reply that carries no result and passes it on to the
 * static WebViewClientImpl.a.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientVoidReplyOne implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    /**
     * The class has no instance fields, so this one shared instance serves every caller.
     */
    public static final WebViewClientVoidReplyOne INSTANCE = new WebViewClientVoidReplyOne();

    @Override
    public final void reply(Object obj) {
        // Casting to Void lets only null through; a non-null value would throw ClassCastException.
        WebViewClientHostApiImpl.WebViewClientImpl.a((Void) obj);
    }
}
