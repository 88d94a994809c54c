/*
 * Wraps a web-view-client Flutter-API reply as a channel reply; the returned value and the
 * delegate are forwarded to the static WebViewClientFlutterApi.f.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewClientReplyOne2 implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.WebViewClientFlutterApi.Reply delegate;

    public WebViewClientReplyOne2(GeneratedAndroidWebView.WebViewClientFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.f(this.delegate, obj);
    }
}
