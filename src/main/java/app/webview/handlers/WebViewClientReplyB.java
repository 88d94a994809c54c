/*
 * Stateless WebViewClientFlutterApi reply that hands each response to WebViewClientCompatImpl.b,
 * so the one shared INSTANCE can serve every call.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

public final class WebViewClientReplyB implements GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
  public static final WebViewClientReplyB INSTANCE = new WebViewClientReplyB();

  @Override
  public final void reply(Object obj) {
    // Void has no instances, so this cast succeeds only for null, and any non-null reply throws
    // ClassCastException.
    WebViewClientHostApiImpl.WebViewClientCompatImpl.b((Void) obj);
  }
}
