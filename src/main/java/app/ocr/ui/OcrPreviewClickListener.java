/*
 * Click listener bound to one OcrPreviewActivity; every click forwards the activity and the
 * clicked View to OcrPreviewActivity.bridgeChangeShootModeClick.
 */
package app.ocr.ui;

import android.view.View;

import com.weldano.initial.feature.ui.OcrPreviewActivity;

public final class OcrPreviewClickListener implements View.OnClickListener {

    public final OcrPreviewActivity activity;

    public OcrPreviewClickListener(OcrPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OcrPreviewActivity.bridgeChangeShootModeClick(this.activity, view);
    }
}
