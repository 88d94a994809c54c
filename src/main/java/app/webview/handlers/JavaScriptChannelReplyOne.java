/*
 * Turns a JavaScript-channel Flutter-API reply into a channel reply; the value received back goes,
 * with the wrapped delegate, to the static JavaScriptChannelFlutterApi.b.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class JavaScriptChannelReplyOne implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply delegate;

    public JavaScriptChannelReplyOne(GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        // This class uses b, while JavaScriptChannelReplyTwo uses a.
        GeneratedAndroidWebView.JavaScriptChannelFlutterApi.b(this.delegate, obj);
    }
}
