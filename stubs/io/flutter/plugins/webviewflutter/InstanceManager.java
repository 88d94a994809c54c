// Stand-in for webview_flutter's InstanceManager: plain, with the members its lambdas call.
package io.flutter.plugins.webviewflutter;

public class InstanceManager {
    public interface FinalizationListener {
        void onFinalize(long identifier);
    }

    public static void a(InstanceManager manager) {}
}
