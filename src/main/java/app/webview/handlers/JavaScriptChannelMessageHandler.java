/*
 * Routes messages from a Flutter channel to a JavaScript-channel host API, passing each message,
 * its reply callback and the stored api to the static JavaScriptChannelHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class JavaScriptChannelMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.JavaScriptChannelHostApi api;

    public JavaScriptChannelMessageHandler(GeneratedAndroidWebView.JavaScriptChannelHostApi javaScriptChannelHostApi) {
        this.api = javaScriptChannelHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // No state changes here; the api field is final and fixed by the constructor.
        GeneratedAndroidWebView.JavaScriptChannelHostApi.a(this.api, message, reply);
    }
}
