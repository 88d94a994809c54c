// Stand-in for webview_flutter's pigeon-generated GeneratedAndroidWebView: plain, the members its lambdas call
// (host-API message dispatchers, Flutter-API reply callbacks), with empty bodies.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

public class GeneratedAndroidWebView {
    /**
     * Only success is declared; the generated Result also has error(Throwable).
     */
    public interface Result<T> {
        void success(T result);
    }

    /**
     * Each host-API dispatcher in this class is empty: none calls api or sends a reply, as the
     * generated ones do.
     */
    public interface WebViewHostApi {
        static void A(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void a(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void c(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void d(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void e(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void f(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void g(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void h(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void i(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void j(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void k(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void l(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void m(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void n(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void o(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void p(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void q(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void r(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void s(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void t(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void u(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void v(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void w(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void x(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void y(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void z(WebViewHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface WebSettingsHostApi {
        static void a(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void c(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void d(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void e(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void f(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void g(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void h(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void i(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void j(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void k(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void l(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void m(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void n(WebSettingsHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface CookieManagerHostApi {
        static void a(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface DownloadListenerHostApi {
        static void a(DownloadListenerHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface FlutterAssetManagerHostApi {
        static void a(FlutterAssetManagerHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(FlutterAssetManagerHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface JavaObjectHostApi {
        static void a(JavaObjectHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface JavaScriptChannelHostApi {
        static void a(JavaScriptChannelHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface WebChromeClientHostApi {
        static void a(WebChromeClientHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface WebStorageHostApi {
        static void a(WebStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(WebStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    public interface WebViewClientHostApi {
        static void a(WebViewClientHostApi api, Object message, BasicMessageChannel.Reply reply) {}
    }

    /**
     * a and b never invoke the given Reply; the generated callbacks do.
     */
    public static class WebChromeClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object message) {}
        public static void b(Reply reply, Object message) {}
    }

    /**
     * Likewise a and b never invoke the Reply.
     */
    public static class DownloadListenerFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object message) {}
        public static void b(Reply reply, Object message) {}
    }

    /**
     * a never invokes the Reply, unlike the generated callback.
     */
    public static class JavaObjectFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object message) {}
    }

    /**
     * a and b never invoke the Reply.
     */
    public static class JavaScriptChannelFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object message) {}
        public static void b(Reply reply, Object message) {}
    }

    /**
     * None of a to g invokes the Reply, unlike the generated callbacks.
     */
    public static class WebViewClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object message) {}
        public static void b(Reply reply, Object message) {}
        public static void c(Reply reply, Object message) {}
        public static void d(Reply reply, Object message) {}
        public static void e(Reply reply, Object message) {}
        public static void f(Reply reply, Object message) {}
        public static void g(Reply reply, Object message) {}
    }
}
