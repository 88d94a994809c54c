/*
 * Delivers a value from an Android WebView ValueCallback to a Result by completing it as a Boolean
 * success.
 */
package app.webview.handlers;

import android.webkit.ValueCallback;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class ResultValueCallback implements ValueCallback {
    public final GeneratedAndroidWebView.Result result;

    public ResultValueCallback(GeneratedAndroidWebView.Result result) {
        this.result = result;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // The cast lets null through as a null Boolean; any other non-Boolean value throws
        // ClassCastException before success is called.
        this.result.success((Boolean) value);
    }
}
