// Stand-in for the vendor's shared recognition result: it keeps what the tasks store (return code, the engine's
// image, the document results and the copy-check switches) until cleanRecogData; images come from the engine's RGB.
package com.quariro.mobile.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import com.quariro.izmobilereader.CopyCheckResult;
import com.quariro.izmobilereader.IZMobileReaderResult;

public class RecognizeResult {
    private static final RecognizeResult INSTANCE = new RecognizeResult();

    private int retValue;
    private int recogType;
    private Bitmap image;
    private Point[] edgePoints;
    private boolean grayScale, qaChecked, copyCheck, copyCheckOnly, nextShot;
    private CopyCheckResult copyCheckResult;
    IDCardRecognizeResult idCard;
    private EtcIdCardRecognizeResult etcIdCard;
    private PassportRecognizeResult passport;

    public static RecognizeResult getInstance() { return INSTANCE; }

    /**
     * Activity and elapsed are ignored. rgbData is read as three bytes per pixel (R, G, B), row by
     * row, so it must hold at least 3 × rgbWidth × rgbHeight bytes; for example, 2 × 2 needs 12.
     */
    public void setRecognizeResult(Activity activity, int retValue, IZMobileReaderResult result, float elapsed) {
        this.retValue = retValue;
        image = null;
        if (result.rgbData == null) return;
        int[] pixels = new int[result.rgbWidth * result.rgbHeight];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(result.rgbData[3 * i] & 0xff, result.rgbData[3 * i + 1] & 0xff, result.rgbData[3 * i + 2] & 0xff);
        }
        image = Bitmap.createBitmap(pixels, result.rgbWidth, result.rgbHeight, Bitmap.Config.ARGB_8888);
    }

    public int getRetValue() { return retValue; }

    public int getRecogType() { return recogType; }

    public Bitmap getOriginImage() { return image; }

    /**
     * All three overloads ignore their masking arguments and return the stored image as it is.
     */
    public Bitmap getRecogResultImage(boolean masking) { return image; }

    public Bitmap getRecogResultImage(int showRrnLength, int showLicenseLength, int showIssueDateLength) { return image; }

    public Bitmap getRecogResultImage(boolean a, boolean b, boolean c, boolean d, int maskingColor) { return image; }

    public Rect getFaceRect() { return null; }

    public IDCardRecognizeResult getIDCardRecognizeResult() { return idCard; }

    public EtcIdCardRecognizeResult getEtcIDCardRecognizeResult() { return etcIdCard; }

    public PassportRecognizeResult getPassportRecognizeResult() { return passport; }

    public void setIsGrayScale(boolean grayScale) { this.grayScale = grayScale; }

    public void storeEdgePoints(Point[] points) { edgePoints = points; }

    public void setQAChecked(boolean checked) { qaChecked = checked; }

    public void setCopyCheckResult(CopyCheckResult result) { copyCheckResult = result; }

    public boolean enableCopyCheck() { return copyCheck; }

    public boolean enableCopyCheckOnly() { return copyCheckOnly; }

    public boolean enableNextShot() { return nextShot; }

    public void setEnableCopyCheck(boolean enable) { copyCheck = enable; }

    public void setEnableCopyCheckOnly(boolean enable) { copyCheckOnly = enable; }

    public void setEnableNextShot(boolean enable) { nextShot = enable; }

    /**
     * The copy-check switches and the gray-scale and QA flags survive this reset.
     */
    public void cleanRecogData() {
        retValue = recogType = 0;
        image = null;
        edgePoints = null;
        idCard = null;
        etcIdCard = null;
        passport = null;
        copyCheckResult = null;
    }
}
