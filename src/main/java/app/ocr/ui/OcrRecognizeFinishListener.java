/*
 * RecognizeFinishListener bound to one OcrPreviewActivity; the int result from onFinish is passed
 * unchanged, together with the activity, to
 * OcrPreviewActivity$MoveToRecognizeCallback.handleRecognizeFinish, which decides what the code
 * means.
 */
package app.ocr.ui;

import com.quariro.mobile.recogdemolib.RecognizeInterface;
import com.weldano.initial.feature.ui.OcrPreviewActivity;
import com.weldano.initial.feature.ui.OcrPreviewActivity$MoveToRecognizeCallback;

public final class OcrRecognizeFinishListener implements RecognizeInterface.RecognizeFinishListener {

    public final OcrPreviewActivity activity;

    public OcrRecognizeFinishListener(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish(int result) {
        OcrPreviewActivity$MoveToRecognizeCallback.handleRecognizeFinish(this.activity, result);
    }
}
