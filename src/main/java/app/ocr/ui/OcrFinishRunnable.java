/*
 * Runnable bound to one OcrPreviewActivity whose run calls
 * OcrPreviewActivity$FoundEdgeCallback.handleShowGuideErrorMessage with it, so the call can be
 * executed later.
 */
package app.ocr.ui;

import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$FoundEdgeCallback;

public final class OcrFinishRunnable implements Runnable {

    public final OcrPreviewActivity activity;

    public OcrFinishRunnable(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OcrPreviewActivity$FoundEdgeCallback.handleShowGuideErrorMessage(this.activity);
    }
}
