/*
 * Runnable that captures an OcrPreviewActivity and a Throwable, then, when run, passes both to
 * OcrPreviewActivity$PreviewRecognizeCallback.handlePreviewRecognizeError, so handling can happen
 * later on whichever thread executes it.
 */
package app.ocr.ui;

import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$PreviewRecognizeCallback;

public final class OcrFailureRunnable implements Runnable {

    public final OcrPreviewActivity activity;
    public final Throwable error;

    public OcrFailureRunnable(OcrPreviewActivity activity, Throwable error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        OcrPreviewActivity$PreviewRecognizeCallback.handlePreviewRecognizeError(this.activity, this.error);
    }
}
