// Stand-in for the vendor copy-check task (photocopy detection by the engine, absent): no check can pass.
package com.quariro.mobile.recognize;

import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import com.quariro.izmobilereader.IZMobileleader;

public abstract class CopyCheckTask extends AsyncTask<Void, Void, Void> {
    public CopyCheckTask(Activity activity, byte[] frame, int width, int height, IZMobileleader reader, Point[] points) {
    }

    public abstract void completeCopyCeckTask(boolean copyCheckResult);

    public void setCallback(PassportPreviewRecogTask.RecognitionCallback callback) {}

    @Override
    protected Void doInBackground(Void... params) { return null; }

    @Override
    protected void onPostExecute(Void result) { completeCopyCeckTask(false); }
}
