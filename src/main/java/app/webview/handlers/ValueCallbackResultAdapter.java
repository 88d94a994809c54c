/*
 * Bridges an Android ValueCallback to a GeneratedAndroidWebView.Result: the received value is cast
 * to String and passed to success, and a non-String value throws ClassCastException first.
 */
package app.webview.handlers;

import android.webkit.ValueCallback;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class ValueCallbackResultAdapter implements ValueCallback {
    public final GeneratedAndroidWebView.Result result;
    
    public ValueCallbackResultAdapter(GeneratedAndroidWebView.Result result) {
        this.result = result;
    }
    
    @Override
    public final void onReceiveValue(Object value) {
        result.success((String) value);
    }
}
