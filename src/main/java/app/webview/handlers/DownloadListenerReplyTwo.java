/*
 * Supplies one shared reply callback with no state: reply casts the message to Void, so any
 * non-null value throws ClassCastException, then passes it to DownloadListenerImpl.a.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.DownloadListenerHostApiImpl;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DownloadListenerReplyTwo implements GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply {
    public static final DownloadListenerReplyTwo INSTANCE = new DownloadListenerReplyTwo();

    @Override
    public final void reply(Object message) {
        DownloadListenerHostApiImpl.DownloadListenerImpl.a((Void) message);
    }
}
