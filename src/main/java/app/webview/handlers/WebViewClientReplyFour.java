/*
 * Supplies one shared reply callback with no state: reply casts the message to Void, which only
 * null passes, then forwards it to WebViewClientCompatImpl.g.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientReplyFour implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final WebViewClientReplyFour INSTANCE = new WebViewClientReplyFour();

    @Override
    public final void reply(Object message) {
        WebViewClientHostApiImpl.WebViewClientCompatImpl.g((Void) message);
    }
}
