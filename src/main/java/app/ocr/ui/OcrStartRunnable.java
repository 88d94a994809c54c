/*
 * Runnable bound to one OcrPreviewActivity; run calls
 * OcrPreviewActivity$SwitchModeCallback.handleResetToIdMode with it whenever it is executed.
 */
package app.ocr.ui;

import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$SwitchModeCallback;

public final class OcrStartRunnable implements Runnable {

    public final OcrPreviewActivity activity;

    public OcrStartRunnable(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OcrPreviewActivity$SwitchModeCallback.handleResetToIdMode(this.activity);
    }
}
