/*
 * Connects a Flutter message channel to an asset-manager host API; each message and its reply
 * callback are forwarded with the stored api to the static FlutterAssetManagerHostApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class FlutterAssetManagerMessageHandlerTwo implements BasicMessageChannel.MessageHandler {
    public final GeneratedAndroidWebView.FlutterAssetManagerHostApi api;

    public FlutterAssetManagerMessageHandlerTwo(GeneratedAndroidWebView.FlutterAssetManagerHostApi flutterAssetManagerHostApi) {
        this.api = flutterAssetManagerHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // This class uses a, whereas FlutterAssetManagerMessageHandlerOne uses b.
        GeneratedAndroidWebView.FlutterAssetManagerHostApi.a(this.api, message, reply);
    }
}
