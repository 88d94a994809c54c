/*
 * Runnable that captures an OcrPreviewActivity and a DocumentData at construction and, when run,
 * passes both to OcrPreviewActivity$PreviewRecognizeCallback.handlePreviewRecognized, so the call
 * can be executed later, possibly on another thread, with the same data.
 */
package app.ocr.ui;

import com.weldano.initial.feature.domain.entity.DocumentData;
import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$PreviewRecognizeCallback;

public final class OcrDocumentRunnable implements Runnable {

    public final OcrPreviewActivity activity;
    public final DocumentData document;

    public OcrDocumentRunnable(OcrPreviewActivity activity, DocumentData document) {
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final void run() {
        OcrPreviewActivity$PreviewRecognizeCallback.handlePreviewRecognized(this.activity, this.document);
    }
}
