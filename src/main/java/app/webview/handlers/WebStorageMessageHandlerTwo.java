/*
 * Hands messages from a Flutter channel to a web-storage host API by forwarding each message, its
 * reply callback and the stored api to the static WebStorageHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebStorageMessageHandlerTwo implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.WebStorageHostApi api;

    public WebStorageMessageHandlerTwo(GeneratedAndroidWebView.WebStorageHostApi webStorageHostApi) {
        this.api = webStorageHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // This class uses a; WebStorageMessageHandlerOne uses b.
        GeneratedAndroidWebView.WebStorageHostApi.a(this.api, message, reply);
    }
}
