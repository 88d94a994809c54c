/*
 * Acts as an InstanceManager finalization listener: each identifier passed to onFinalize is handed
 * unchanged to the static WebViewFlutterPlugin.a.
 */
package app.webview.handlers;

import io.flutter.plugins.webviewflutter.InstanceManager;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

public final class WebViewFinalizationListener implements InstanceManager.FinalizationListener {
    /**
     * The class holds no state, so this single instance can be registered wherever a listener is
     * needed.
     */
    public static final WebViewFinalizationListener INSTANCE = new WebViewFinalizationListener();

    @Override // io.flutter.plugins.webviewflutter.InstanceManager.FinalizationListener
    public final void onFinalize(long identifier) {
        WebViewFlutterPlugin.a(identifier);
    }
}
