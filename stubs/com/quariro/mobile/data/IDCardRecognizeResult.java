// Stand-in for the vendor ID-card result: the engine stand-in reads no fields, so they stay empty; a new result
// becomes the current one of RecognizeResult, as the vendor's does.
package com.quariro.mobile.data;

import android.app.Activity;
import android.graphics.Rect;
import com.quariro.izmobilereader.CopyCheckResult;
import com.quariro.izmobilereader.IZMobileReaderResult;

public class IDCardRecognizeResult implements ResultOCRInterface {
    private CopyCheckResult copyCheckResult;

    public IDCardRecognizeResult(IZMobileReaderResult result, Activity activity) {
        RecognizeResult.getInstance().idCard = this;
    }

    public void setCopyCheckResult(CopyCheckResult result) { copyCheckResult = result; }

    public String getRrn() { return ""; }
    public String getName() { return ""; }
    public String getAddress() { return ""; }
    public String getDate() { return ""; }
    public String getIssueOffice() { return ""; }
    public String getLicenseNumber() { return ""; }

    public Rect getRrnRect() { return null; }
    public Rect getDateRect() { return null; }
    public Rect getLicenseNumberRect() { return null; }
    public Rect getSecuritySerialRect() { return null; }
    public Rect getNameRect() { return null; }
    public Rect getAddressRect() { return null; }
    public Rect getPhotoFaceRect() { return null; }
}
