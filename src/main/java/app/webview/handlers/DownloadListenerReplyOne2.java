/*
 * Adapts a download-listener Flutter-API reply into a channel reply: whatever value comes back
 * over the channel is handed, with the wrapped delegate, to the static
 * DownloadListenerFlutterApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DownloadListenerReplyOne2 implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply delegate;

    public DownloadListenerReplyOne2(GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.DownloadListenerFlutterApi.a(this.delegate, obj);
    }
}
