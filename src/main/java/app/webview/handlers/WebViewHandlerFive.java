/*
 * Adapts the web view API to a Flutter message handler: every incoming message and its reply go,
 * with the stored api, to static GeneratedAndroidWebView.WebViewHostApi.j.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewHandlerFive implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebViewHostApi api;
    
    public WebViewHandlerFive(GeneratedAndroidWebView.WebViewHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never decodes the message or calls reply itself.
        GeneratedAndroidWebView.WebViewHostApi.j(api, message, reply);
    }
}
