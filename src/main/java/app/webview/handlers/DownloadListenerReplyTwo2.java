/*
 * Adapts a download-listener Flutter-API reply into a channel reply; it matches
 * DownloadListenerReplyOne2 except that the returned value and delegate go to the static
 * DownloadListenerFlutterApi.b instead of a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DownloadListenerReplyTwo2 implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply delegate;

    public DownloadListenerReplyTwo2(GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.DownloadListenerFlutterApi.b(this.delegate, obj);
    }
}
