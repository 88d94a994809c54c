/*
 * Bridges a Flutter message channel to a download-listener host API: each incoming message and its
 * reply callback are passed, with the stored api, to the static DownloadListenerHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DownloadListenerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.DownloadListenerHostApi api;

    public DownloadListenerMessageHandler(GeneratedAndroidWebView.DownloadListenerHostApi downloadListenerHostApi) {
        this.api = downloadListenerHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Nothing is answered here, so any reply to the sender depends on that static call using
        // the reply object.
        GeneratedAndroidWebView.DownloadListenerHostApi.a(this.api, message, reply);
    }
}
