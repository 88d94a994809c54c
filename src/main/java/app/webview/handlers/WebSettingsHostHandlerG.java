/*
 * Flutter BasicMessageChannel handler that binds one WebSettingsHostApi instance to a channel.
 * Every incoming message and its Reply go to the static WebSettingsHostApi.g.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebSettingsHostHandlerG implements BasicMessageChannel.MessageHandler {
  public final GeneratedAndroidWebView.WebSettingsHostApi api;

  public WebSettingsHostHandlerG(GeneratedAndroidWebView.WebSettingsHostApi webSettingsHostApi) {
    this.api = webSettingsHostApi;
  }

  @Override
  public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
      // No reply is sent here, so answering the sender depends entirely on this call.
      GeneratedAndroidWebView.WebSettingsHostApi.g(this.api, obj, reply);
  }
}
