// Stand-in for the vendor alien-registration-card result (no engine, so no fields).
package com.quariro.mobile.data;

import android.graphics.Rect;

public class EtcIdCardRecognizeResult implements ResultOCRInterface {
    public String getName() { return ""; }
    public String getRrn() { return ""; }
    public String getIssueOffice() { return ""; }
    public Rect getRrnRect() { return null; }
    public Rect getDateRect() { return null; }
}
