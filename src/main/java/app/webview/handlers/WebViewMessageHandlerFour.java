/*
 * Routes a Flutter channel's messages to a web view host API: each message, with its reply
 * callback and the stored api, is passed to the static WebViewHostApi.e.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewMessageHandlerFour implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebViewHostApi api;

    public WebViewMessageHandlerFour(GeneratedAndroidWebView.WebViewHostApi webViewHostApi) {
        this.api = webViewHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        GeneratedAndroidWebView.WebViewHostApi.e(this.api, message, reply);
    }
}
