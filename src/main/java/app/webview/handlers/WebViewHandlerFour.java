/*
 * Connects a Flutter message channel to the web view API: every onMessage call hands the stored
 * api, the raw message and its reply to static GeneratedAndroidWebView.WebViewHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewHandlerFour implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebViewHostApi api;
    
    public WebViewHandlerFour(GeneratedAndroidWebView.WebViewHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never decodes the message or calls reply itself.
        GeneratedAndroidWebView.WebViewHostApi.a(api, message, reply);
    }
}
