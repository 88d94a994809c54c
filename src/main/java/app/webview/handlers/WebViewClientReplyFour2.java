/*
 * Wraps a web-view-client Flutter-API reply as a channel reply; the returned value and the
 * delegate are forwarded to the static WebViewClientFlutterApi.d.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class WebViewClientReplyFour2 implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.WebViewClientFlutterApi.Reply delegate;

    public WebViewClientReplyFour2(GeneratedAndroidWebView.WebViewClientFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.d(this.delegate, obj);
    }
}
