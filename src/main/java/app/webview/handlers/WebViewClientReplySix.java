/*
 * Wraps a web-view-client Flutter-API reply as a channel reply; the returned value and the
 * delegate are forwarded to the static WebViewClientFlutterApi.e.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewClientReplySix implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.WebViewClientFlutterApi.Reply delegate;

    public WebViewClientReplySix(GeneratedAndroidWebView.WebViewClientFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        // The delegate stays fixed after construction, so every reply from this wrapper reaches
        // the same callback.
        GeneratedAndroidWebView.WebViewClientFlutterApi.e(this.delegate, obj);
    }
}
