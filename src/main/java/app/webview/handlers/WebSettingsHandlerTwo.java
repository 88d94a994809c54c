/*
 * Routes channel messages to the web settings API: every onMessage call forwards the stored api,
 * the message and its reply to static GeneratedAndroidWebView.WebSettingsHostApi.d.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebSettingsHandlerTwo implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebSettingsHostApi api;
    
    public WebSettingsHandlerTwo(GeneratedAndroidWebView.WebSettingsHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never decodes the message or calls reply itself.
        GeneratedAndroidWebView.WebSettingsHostApi.d(api, message, reply);
    }
}
