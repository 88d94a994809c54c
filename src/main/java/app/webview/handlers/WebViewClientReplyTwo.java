/*
 * Supplies a shared, stateless reply callback: reply casts the message to Void, so any non-null
 * value throws ClassCastException, then passes it to WebViewClientCompatImpl.c.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientReplyTwo implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final WebViewClientReplyTwo INSTANCE = new WebViewClientReplyTwo();

    @Override
    public final void reply(Object message) {
        WebViewClientHostApiImpl.WebViewClientCompatImpl.c((Void) message);
    }
}
