/*
 * Connects a Flutter message channel to the cookie manager API: every onMessage call hands the
 * stored api, the raw message and its reply to static CookieManagerHostApi.b.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class CookieManagerHandlerTwo implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.CookieManagerHostApi api;
    
    public CookieManagerHandlerTwo(GeneratedAndroidWebView.CookieManagerHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage itself neither decodes the message nor calls reply.
        GeneratedAndroidWebView.CookieManagerHostApi.b(api, message, reply);
    }
}
