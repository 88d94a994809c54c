/*
 * Connects a Flutter message channel to the web settings API: every onMessage call hands the
 * stored api, the raw message and its reply to static
 * GeneratedAndroidWebView.WebSettingsHostApi.f.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebSettingsHandlerThree implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebSettingsHostApi api;
    
    public WebSettingsHandlerThree(GeneratedAndroidWebView.WebSettingsHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never decodes the message or calls reply itself.
        GeneratedAndroidWebView.WebSettingsHostApi.f(api, message, reply);
    }
}
