/*
 * Adapts the web settings API to a Flutter message handler: every incoming message and its reply
 * go, with the stored api, to static GeneratedAndroidWebView.WebSettingsHostApi.n.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebSettingsHandlerFive implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebSettingsHostApi api;
    
    public WebSettingsHandlerFive(GeneratedAndroidWebView.WebSettingsHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never decodes the message or calls reply itself.
        GeneratedAndroidWebView.WebSettingsHostApi.n(api, message, reply);
    }
}
