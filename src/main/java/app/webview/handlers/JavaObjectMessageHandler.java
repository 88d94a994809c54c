/*
 * Routes messages from a Flutter channel to a Java-object host API by passing each message, its
 * reply callback and the stored api to the static JavaObjectHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class JavaObjectMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.JavaObjectHostApi api;

    public JavaObjectMessageHandler(GeneratedAndroidWebView.JavaObjectHostApi javaObjectHostApi) {
        this.api = javaObjectHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The handler holds only the api reference set at construction, so one instance can serve
        // repeated messages.
        GeneratedAndroidWebView.JavaObjectHostApi.a(this.api, message, reply);
    }
}
