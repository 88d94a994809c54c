// Stand-in for the vendor picture recognizer: it runs the recognition task of the tree (RecognizeAsyncTask) with
// the engine stand-in over the captured picture and reports the engine's return code to the listener.
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recognize.RecognizeAsyncTask;
import com.quariro.mobile.util.CommonUtils;

public class RecognizeInterface {
    public interface RecognizeFinishListener {
        void onFinish(int result);
    }

    private final Activity activity;
    private final Rect roi;
    private final int ocrType;
    private final RecognizeFinishListener listener;
    private RecognizeAsyncTask task;

    public RecognizeInterface(Activity activity, Rect roi, int ocrType, RecognizeFinishListener listener) {
        this.activity = activity;
        this.roi = roi;
        this.ocrType = ocrType;
        this.listener = listener;
    }

    public void startRecognizeAutoCrop() {
        startRecognizeAutoCrop(true, roi, roi);
    }

    public void startRecognizeAutoCrop(boolean autoCrop, Rect screenRoi, Rect guideRect) {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        task = new RecognizeAsyncTask(activity, roi, CommonUtils.saveDataFile(activity, profile.CRM_FILE_NAME, false),
                CommonUtils.saveDataFile(activity, profile.LEX_FILE_NAME, false), "", ocrType, autoCrop, screenRoi, guideRect) {
            @Override
            public void copyCheck(Context context) {}

            @Override
            public void recognize(Context context, Rect inner, Rect outer) { recognizeRotate(context); }

            @Override
            public void recognizeRotate(Context context) {
                IZMobileReaderResult out = new IZMobileReaderResult();
                byte[] rgb = CommonUtils.convertBitmapToRgb(RecognizeResult.getInstance().getOriginImage());
                // Width and height go in as 0.
                int ret = mIZMobileReader.recognize(mRecogType, rgb, rgb.length, 0, 0, mRoi, mRotation, out);
                // An engine answer of 0 is stored as 353637664; any other answer is stored as it
                // is.
                RecognizeResult.getInstance().setRecognizeResult(activity, ret == 0 ? 353637664 : ret, out, 0f);
            }
        };
        // The listener gets whatever return code the recognize step stored in the shared
        // RecognizeResult.
        task.setRecognizeCallback(() -> listener.onFinish(RecognizeResult.getInstance().getRetValue()));
        task.execute();
    }

    public void onDestroy() {
        if (task != null) task.cancel(true);
    }
}
