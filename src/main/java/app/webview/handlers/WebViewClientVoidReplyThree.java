/*
 * Receives a web-view-client Flutter-API reply that carries no result and passes it on to the
 * static WebViewClientImpl.c.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientVoidReplyThree implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    /**
     * The class has no instance fields, so this one shared instance serves every caller.
     */
    public static final WebViewClientVoidReplyThree INSTANCE = new WebViewClientVoidReplyThree();

    @Override
    public final void reply(Object obj) {
        // Casting to Void lets only null through; a non-null value would throw ClassCastException.
        WebViewClientHostApiImpl.WebViewClientImpl.c((Void) obj);
    }
}
