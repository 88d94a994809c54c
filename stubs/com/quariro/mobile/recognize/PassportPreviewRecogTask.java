// Stand-in for the vendor passport preview task: it hands the frame to the engine and reports the outcome
// (20, recognition failed, when the engine reads nothing).
package com.quariro.mobile.recognize;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.data.RecognizeResult;

public class PassportPreviewRecogTask extends AsyncTask<Void, Void, Void> {
    public interface RecognitionCallback {
        void onComplete(boolean isSuccess, int nResultCode, byte[] recogResult);
    }

    private final Activity activity;
    private final byte[] frame;
    private final int width, height;
    private final IZMobileleader reader;
    private RecognitionCallback callback;
    private Rect guideRect;

    public PassportPreviewRecogTask(Activity activity, byte[] frame, int width, int height, IZMobileleader reader) {
        this.activity = activity;
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.reader = reader;
    }

    public void setCallback(RecognitionCallback callback) { this.callback = callback; }

    public void setGuideRect(Rect guide, Rect screen) { guideRect = guide; }

    @Override
    protected Void doInBackground(Void... params) {
        IZMobileReaderResult result = new IZMobileReaderResult();
        // Type 10 and rotation 0 are fixed; the screen rect given to setGuideRect is dropped.
        boolean ok = reader.recognize(10, frame, frame.length, width, height, guideRect, 0, result) == 0;
        if (ok) RecognizeResult.getInstance().setRecognizeResult(activity, 353637664, result, 0f);
        // Needs setCallback before execute; a failure reports code 20.
        callback.onComplete(ok, ok ? 0 : 20, null);
        return null;
    }
}
