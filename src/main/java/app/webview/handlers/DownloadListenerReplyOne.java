/*
 * Supplies a shared, stateless reply callback: reply casts the message to Void, a cast that only
 * null can pass, then hands it to DownloadListenerImpl.b.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.DownloadListenerHostApiImpl;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DownloadListenerReplyOne implements GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply {
    public static final DownloadListenerReplyOne INSTANCE = new DownloadListenerReplyOne();

    @Override
    public final void reply(Object message) {
        DownloadListenerHostApiImpl.DownloadListenerImpl.b((Void) message);
    }
}
