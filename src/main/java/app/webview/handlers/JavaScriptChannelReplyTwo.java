/*
 * Turns a JavaScript-channel Flutter-API reply into a channel reply; the value received back goes,
 * with the wrapped delegate, to the static JavaScriptChannelFlutterApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class JavaScriptChannelReplyTwo implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply delegate;

    public JavaScriptChannelReplyTwo(GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        // This class uses a, while JavaScriptChannelReplyOne uses b.
        GeneratedAndroidWebView.JavaScriptChannelFlutterApi.a(this.delegate, obj);
    }
}
