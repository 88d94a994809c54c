/*
 * Implements s around one TextView: each value given to a is cast to String and passed with that
 * view to OcrPreviewActivity.bridgeSetDescriptionText.
 */
package app.ocr.ui;

import android.widget.TextView;

import c.s.s;

import com.weldano.initial.feature.ui.OcrPreviewActivity;

public final class OcrTextBinder implements s {

    public final TextView textView;

    public OcrTextBinder(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void a(Object value) {
        OcrPreviewActivity.bridgeSetDescriptionText(this.textView, (String) value);
    }
}
