/*
 * Hands messages from a Flutter channel to a web-storage host API by forwarding each message, its
 * reply callback and the stored api to the static WebStorageHostApi.b.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebStorageMessageHandlerOne implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebStorageHostApi api;

    public WebStorageMessageHandlerOne(GeneratedAndroidWebView.WebStorageHostApi webStorageHostApi) {
        this.api = webStorageHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // This class uses b; WebStorageMessageHandlerTwo uses a.
        GeneratedAndroidWebView.WebStorageHostApi.b(this.api, message, reply);
    }
}
