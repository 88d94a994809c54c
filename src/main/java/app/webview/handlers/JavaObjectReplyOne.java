/*
 * Turns a Java-object Flutter-API reply into a channel reply: the value received back is passed,
 * together with the wrapped delegate, to the static JavaObjectFlutterApi.a.
 */
package app.webview.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class JavaObjectReplyOne implements BasicMessageChannel.Reply {
    public final GeneratedAndroidWebView.JavaObjectFlutterApi.Reply delegate;

    public JavaObjectReplyOne(GeneratedAndroidWebView.JavaObjectFlutterApi.Reply reply) {
        this.delegate = reply;
    }

    @Override
    public final void reply(Object obj) {
        GeneratedAndroidWebView.JavaObjectFlutterApi.a(this.delegate, obj);
    }
}
