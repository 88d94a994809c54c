/*
 * Dispatches messages from a Flutter channel to a web-view-client host API, passing each message,
 * its reply callback and the stored api to the static WebViewClientHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewClientMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebViewClientHostApi api;

    public WebViewClientMessageHandler(GeneratedAndroidWebView.WebViewClientHostApi webViewClientHostApi) {
        this.api = webViewClientHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The handler replies to nothing itself, so the sender gets an answer only through that
        // call.
        GeneratedAndroidWebView.WebViewClientHostApi.a(this.api, message, reply);
    }
}
