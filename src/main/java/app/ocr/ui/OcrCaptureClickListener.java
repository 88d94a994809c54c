/*
 * Click listener bound to one OcrPreviewActivity; every click forwards the activity and the
 * clicked View to OcrPreviewActivity.bridgeCancelClick.
 */
package app.ocr.ui;

import android.view.View;

import com.weldano.initial.feature.ui.OcrPreviewActivity;

public final class OcrCaptureClickListener implements View.OnClickListener {

    public final OcrPreviewActivity activity;

    public OcrCaptureClickListener(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OcrPreviewActivity.bridgeCancelClick(this.activity, view);
    }
}
