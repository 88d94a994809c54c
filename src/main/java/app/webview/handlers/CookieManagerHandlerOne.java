/*
 * Adapts the web view cookie manager API to a Flutter message handler: every incoming message and
 * its reply go, with the stored api, to static GeneratedAndroidWebView.CookieManagerHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class CookieManagerHandlerOne implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.CookieManagerHostApi api;
    
    public CookieManagerHandlerOne(GeneratedAndroidWebView.CookieManagerHostApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage itself neither decodes the message nor calls reply.
        GeneratedAndroidWebView.CookieManagerHostApi.a(api, message, reply);
    }
}
