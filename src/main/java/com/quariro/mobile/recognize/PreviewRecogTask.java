/*
 * Runs one recognition pass on a camera preview frame in the background and reports one outcome
 * code to a callback. The four corner points come from the guide rectangle, mapped from screen to
 * frame coordinates, unless auto-crop is on. In auto-crop mode they come from points given to the
 * constructor, or from edge detection when none were given. The native reader crops that
 * quadrilateral into an RGB image, which is checked for shape and then recognized, and results
 * land in the shared RecognizeResult singleton. Call setCallback before execution, and also
 * setGuideRect when auto-crop is off.
 */
package com.quariro.mobile.recognize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quariro.izmobilereader.IZMobileReaderJNI;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.data.CreditCardRecognizeResult;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.util.CommonUtils;

public class PreviewRecogTask extends AsyncTask<Void, Void, Void> {
    private IZMobileReaderJNI reader;
    private Activity activity;
    private byte[] imageData;
    /**
     * Invoked from notifyResult on the worker thread, not the UI thread; it has to be set unless
     * silent is true.
     */
    private PassportPreviewRecogTask.RecognitionCallback callback;
    private int imageHeight;
    /**
     * Public so callers can pass corners found earlier; when non-null in auto-crop mode, edge
     * detection is skipped and these are used directly.
     */
    public Point[] edgePoints;
    private int imageWidth;
    private Rect guideRect;
    private boolean isAutoCrop;
    private Rect screenRect;
    /**
     * When true, every outcome is dropped and the callback is never called.
     */
    private boolean silent;

    public PreviewRecogTask(Activity activity, byte[] imageData, int imageHeight, int imageWidth,
                            IZMobileReaderJNI reader, boolean isAutoCrop, Point[] points, boolean silent) {
        this.reader = reader;
        this.activity = activity;
        this.imageData = imageData;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.isAutoCrop = isAutoCrop;
        this.edgePoints = points;
        this.silent = silent;
    }

    /**
     * Each failing stage reports its own code and returns: 17 edge detection, 18 perspective crop,
     * 19 shape check, 20 recognition, 24 empty card number, 16 any exception; 0 means success.
     */
    private void recognizeFromPreview() {
        long currentTimeMillis = System.currentTimeMillis();
        IZMobileReaderResult result = new IZMobileReaderResult();
        Point[] points = new Point[4];
        int height = imageHeight;
        int width = imageWidth;

        try {
            if (isAutoCrop) {
                if (edgePoints == null) {
                    // Searches the whole frame; any non-zero return ends the pass with code 17,
                    // otherwise the corners are taken from points.
                    if (reader.findEdgePoints(1, imageData, imageData.length, height, width, new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), points) != 0) {
                        notifyResult(false, 17);
                        return;
                    }
                } else {
                    points = edgePoints;
                }
            } else {
                CommonUtils.log("v", "mleader guideRect = " + guideRect + " screenRect = " + screenRect);
                // Scales the guide from screen to frame pixels, multiplying before dividing so
                // integer division loses less. Example: guide (100,200,500,600), screen right 1000
                // and bottom 2000, width 2000 and height 1000 give (200,100,1000,300).
                Rect rect = new Rect((guideRect.left * width) / screenRect.right, (guideRect.top * height) / screenRect.bottom, (guideRect.right * width) / screenRect.right, (guideRect.bottom * height) / screenRect.bottom);
                Rect rect2 = new Rect();
                // Swaps axes so the new x is the old y and the new y is width minus the old x; the
                // example above becomes (100,1000,300,1800).
                rect2.left = rect.top;
                rect2.top = width - rect.right;
                rect2.right = rect.bottom;
                rect2.bottom = width - rect.left;
                // Corners are listed top-left, top-right, bottom-right, bottom-left.
                points[0] = new Point(rect2.left, rect2.top);
                points[1] = new Point(rect2.right, rect2.top);
                points[2] = new Point(rect2.right, rect2.bottom);
                points[3] = new Point(rect2.left, rect2.bottom);
            }
            IZMobileReaderResultRgb rgb = new IZMobileReaderResultRgb();
            // Produces the cropped RGB image in rgb from the four points; a non-zero return ends
            // the pass with code 18.
            if (reader.transformPerspective(1, imageData, imageData.length, imageHeight, imageWidth, points, rgb) != 0) {
                notifyResult(false, 18);
                return;
            }

            int rotation = 0;
            // Portrait crops, whose width is below their height, are passed to recognize with
            // rotation 90.
            if (rgb.rgbWidth < rgb.rgbHeight) {
                rotation = 90;
            }

            // Folded to short side over long side, so it is at most 1 in either orientation:
            // 856x540 and 540x856 both give about 0.631.
            float aspectRatio = (float) rgb.rgbWidth / rgb.rgbHeight;
            if (aspectRatio > 1.0f) {
                aspectRatio = (float) rgb.rgbHeight / rgb.rgbWidth;
            }

            CommonUtils.log("e", "mleader aspectRatio = " + aspectRatio);
            // Only auto-crop results are shape-checked against the profile range; a guide crop
            // always passes here.
            if (isAutoCrop && (aspectRatio > MIDReaderProfile.getInstance().MAX_ASPECT_RATIO || aspectRatio < MIDReaderProfile.getInstance().MIN_ASPECT_RATIO)) {
                CommonUtils.log("e", "mleader AutoCropFailed!");
                notifyResult(false, 19);
                return;
            }

            RecognizeResult recognizeResult = RecognizeResult.getInstance();
            CommonUtils.log("e", "mleader width / height = " + rgb.rgbWidth + " /" + rgb.rgbHeight);
            // The rgb buffers are cleared right after this call, so every later step reads the
            // recognized image from result instead.
            int recognizeIDCard = reader.recognize(6, rgb.rgbData, rgb.rgbDataLen, rgb.rgbWidth, rgb.rgbHeight, new Rect(0, 0, 0, 0), rotation, result);
            CommonUtils.log("d", "mleader recognize ret = " + recognizeIDCard);
            CommonUtils.log("d", "mleader result = " + result);
            rgb.clear();

            // Seconds since the task began, covering detection, cropping and recognition.
            float elapsed = (System.currentTimeMillis() - currentTimeMillis) / 1000.0f;
            CommonUtils.log("d", "인식, 걸린 시간 : " + elapsed);

            if (recognizeIDCard != 0) {
                notifyResult(false, 20);
                return;
            }

            CommonUtils.log("e", "mleader recognize SUCCESS!!!");
            CommonUtils.log("d", "성공, 총 걸린 시간 : " + elapsed);
            CommonUtils.log("d", "mleader recongnize success, take times : " + elapsed);

            MIDReaderProfile profile = MIDReaderProfile.getInstance();
            // Computed from the result's own image before the mode-specific checks, so the flag is
            // set even when code 24 follows.
            recognizeResult.setIsGrayScale(CommonUtils.isGrayScaleImageExceptOuter(result.rgbData, 20, profile.ISGRAY_CHECK_PIXEL_SPACING, profile.ISGRAY_DETERMINE_RATIO, result.rgbWidth, result.rgbHeight));
            // Auto-crop stores the corners it used in the shared result; guide mode instead
            // requires a non-empty card number, else code 24.
            if (isAutoCrop) {
                new IDCardRecognizeResult(result, activity);
                recognizeResult.storeEdgePoints(points);

                recognizeResult.setRecognizeResult(activity, 353637664, result, elapsed);
                notifyResult(true, 0);
            } else {
                String cardNumber = new CreditCardRecognizeResult(result, activity).getCardNumber();
                if (TextUtils.isEmpty(cardNumber)) {
                    notifyResult(false, 24);
                } else {
                    recognizeResult.setRecognizeResult(activity, 353637664, result, elapsed);
                    notifyResult(true, 0);
                }
            }

            // Runs after the outcome has been reported and only on paths that got past
            // recognition; its own try keeps save errors from producing a second report with code
            // 16.
            if (MIDReaderProfile.getInstance().SAVE_IMAGE_MODE) {
                try {
                    CommonUtils.saveOriginRawImage(activity.getApplicationContext());
                    Bitmap recogResultImage = recognizeResult.getRecogResultImage(false);
                    byte[] cropRgb = CommonUtils.convertBitmapToRgb(recogResultImage);
                    CommonUtils.saveCropRawImage(activity.getApplicationContext(), cropRgb, recogResultImage.getWidth(), recogResultImage.getHeight());
                } catch (Exception saveError) {
                    if (MIDReaderProfile.getInstance().DEBUGABLE) {
                        saveError.printStackTrace();
                    } else {
                        CommonUtils.log("e", "error 1");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception before an outcome is reported, including one from a guide rect never
            // set, is reported as code 16.
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 1");
            }
            notifyResult(false, 16);
        }
    }

    /**
     * The third callback argument is always null here.
     */
    private void notifyResult(boolean success, int errorCode) {
        if (!silent) {
            callback.onComplete(success, errorCode, null);
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so the callback is invoked there too.
     */
    public Void doInBackground(Void... params) {
        recognizeFromPreview();
        return null;
    }

    public void setCallback(PassportPreviewRecogTask.RecognitionCallback recognitionCallback) {
        callback = recognitionCallback;
    }

    /**
     * Both rects are in screen coordinates; only screen's right and bottom are used, as the full
     * width and height.
     */
    public void setGuideRect(Rect guide, Rect screen) {
        guideRect = guide;
        screenRect = screen;
    }
}
