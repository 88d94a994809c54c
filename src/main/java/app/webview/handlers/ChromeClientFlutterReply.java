/*
 * Adapts a generated WebChromeClientFlutterApi reply callback to Flutter's
 * BasicMessageChannel.Reply. Each raw channel response goes, with the wrapped callback, to the
 * static WebChromeClientFlutterApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class ChromeClientFlutterReply implements BasicMessageChannel.Reply {
  public final GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply flutterReply;

  public ChromeClientFlutterReply(GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply reply) {
    this.flutterReply = reply;
  }

  @Override
  public final void reply(Object obj) {
      // The callback saved at construction is passed along with the untyped response object.
      GeneratedAndroidWebView.WebChromeClientFlutterApi.a(this.flutterReply, obj);
  }
}
