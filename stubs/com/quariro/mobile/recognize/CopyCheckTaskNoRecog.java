// Stand-in for the vendor copy-check-only task (engine absent): no check can pass.
package com.quariro.mobile.recognize;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import com.quariro.izmobilereader.IZMobileleader;

public abstract class CopyCheckTaskNoRecog extends AsyncTask<Void, Void, Void> {
    public CopyCheckTaskNoRecog(Activity activity, int width, int height, IZMobileleader reader) {
    }

    public abstract void completeCopyCeckTask(boolean copyCheckResult);

    public void setGuideRect(Rect guide, Rect screen) {}

    @Override
    protected Void doInBackground(Void... params) { return null; }

    /**
     * Reports a failed check without looking at any frame.
     */
    @Override
    protected void onPostExecute(Void result) { completeCopyCeckTask(false); }
}
