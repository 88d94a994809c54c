/*
 * Implements s for one OcrPreviewActivity: each value given to a is cast to DocumentData and
 * forwarded with the activity to bridgeReturnRecognitionResult.
 */
package app.ocr.ui;

import c.s.s;

import com.weldano.initial.feature.domain.entity.DocumentData;
import com.weldano.initial.feature.ui.OcrPreviewActivity;

public final class OcrDocumentConsumer implements s {

    public final OcrPreviewActivity activity;

    public OcrDocumentConsumer(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object value) {
        OcrPreviewActivity.bridgeReturnRecognitionResult(this.activity, (DocumentData) value);
    }
}
