/*
 * Supplies one shared reply callback with no state: reply casts the message to Void, which only
 * null passes, then forwards it to WebViewClientCompatImpl.e.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientReplyThree implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final WebViewClientReplyThree INSTANCE = new WebViewClientReplyThree();

    @Override
    public final void reply(Object message) {
        WebViewClientHostApiImpl.WebViewClientCompatImpl.e((Void) message);
    }
}
