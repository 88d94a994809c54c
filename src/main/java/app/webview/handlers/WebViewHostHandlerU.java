/*
 * Flutter BasicMessageChannel handler that binds one WebViewHostApi instance to a channel and
 * routes every incoming message and its Reply to the static WebViewHostApi.u.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewHostHandlerU implements BasicMessageChannel.MessageHandler {
  public final GeneratedAndroidWebView.WebViewHostApi api;

  public WebViewHostHandlerU(GeneratedAndroidWebView.WebViewHostApi webViewHostApi) {
    this.api = webViewHostApi;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
      // Any answer to the sender comes from this call, since the handler never replies itself.
      GeneratedAndroidWebView.WebViewHostApi.u(this.api, obj, reply);
  }
}
