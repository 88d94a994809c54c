/*
 * Flutter BasicMessageChannel handler that routes each incoming message, with its Reply, to the
 * static WebChromeClientHostApi.a together with the host API given at construction.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebChromeClientHostHandler implements BasicMessageChannel.MessageHandler {
  public final GeneratedAndroidWebView.WebChromeClientHostApi api;

  public WebChromeClientHostHandler(GeneratedAndroidWebView.WebChromeClientHostApi api) {
    this.api = api;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
      // This method never calls reply itself, so any answer to the sender comes from this call.
      GeneratedAndroidWebView.WebChromeClientHostApi.a(this.api, obj, reply);
  }
}
