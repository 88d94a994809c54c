/*
 * Wraps a web-view-client Flutter-API reply as a channel reply; the returned value and the
 * delegate are forwarded to the static WebViewClientFlutterApi.g.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewClientReplyThree2 implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.WebViewClientFlutterApi.Reply delegate;

    public WebViewClientReplyThree2(GeneratedAndroidWebView.WebViewClientFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.g(this.delegate, obj);
    }
}
