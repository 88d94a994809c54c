/*
 * Runnable that captures an OcrPreviewActivity and a Throwable, then, when run, passes both to
 * OcrPreviewActivity$MoveToRecognizeCallback.handleRecognizeError, letting the error be handled
 * later on whichever thread executes it.
 */
package app.ocr.ui;

import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$MoveToRecognizeCallback;

public final class OcrErrorRunnable implements Runnable {

    public final OcrPreviewActivity activity;
    public final Throwable error;

    public OcrErrorRunnable(OcrPreviewActivity activity, Throwable error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        OcrPreviewActivity$MoveToRecognizeCallback.handleRecognizeError(this.activity, this.error);
    }
}
