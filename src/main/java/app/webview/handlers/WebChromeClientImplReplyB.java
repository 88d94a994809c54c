/*
 * Stateless WebChromeClientFlutterApi reply that hands each response to WebChromeClientImpl.b, so
 * the one shared INSTANCE can serve every call.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

public final class WebChromeClientImplReplyB implements GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
  public static final WebChromeClientImplReplyB INSTANCE = new WebChromeClientImplReplyB();

  @Override
  public final void reply(Object obj) {
    // Void has no instances, so this cast succeeds only for null, and any non-null reply throws
    // ClassCastException.
    WebChromeClientHostApiImpl.WebChromeClientImpl.b((Void) obj);
  }
}
