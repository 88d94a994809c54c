/*
 * Routes a Flutter channel's messages to a web view host API: each message, with its reply
 * callback and the stored api, is passed to the static WebViewHostApi.r.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewMessageHandlerEleven implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebViewHostApi api;

    public WebViewMessageHandlerEleven(GeneratedAndroidWebView.WebViewHostApi webViewHostApi) {
        this.api = webViewHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Nothing is answered here, so the reply object must be used by that call for the sender
        // to get a response.
        GeneratedAndroidWebView.WebViewHostApi.r(this.api, message, reply);
    }
}
