/*
 * Adapts a web-chrome-client Flutter-API reply into a channel reply: the value returned over the
 * channel is passed, with the wrapped delegate, to the static WebChromeClientFlutterApi.b.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebChromeClientReplyOne implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply delegate;

    public WebChromeClientReplyOne(GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        GeneratedAndroidWebView.WebChromeClientFlutterApi.b(this.delegate, obj);
    }
}
