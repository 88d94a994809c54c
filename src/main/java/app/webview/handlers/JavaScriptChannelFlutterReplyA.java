/*
 * Stateless JavaScriptChannelFlutterApi reply that hands each response to JavaScriptChannel.a, so
 * the one shared INSTANCE can serve every call.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

public final class JavaScriptChannelFlutterReplyA implements GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply {
  public static final JavaScriptChannelFlutterReplyA INSTANCE = new JavaScriptChannelFlutterReplyA();

  @Override
  public final void reply(Object obj) {
    // Void has no instances, so this cast succeeds only for null, and any non-null reply throws
    // ClassCastException.
    JavaScriptChannel.a((Void) obj);
  }
}
