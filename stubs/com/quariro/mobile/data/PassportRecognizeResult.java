// Stand-in for the vendor passport result (no engine, so no fields).
package com.quariro.mobile.data;

import android.graphics.Rect;

/**
 * Each text getter here gives an empty string and each rect getter null.
 */
public class PassportRecognizeResult implements ResultOCRInterface {
    public String getIssueCountry() { return ""; }
    public String getLastName() { return ""; }
    public String getGivenName() { return ""; }
    public String getPassportNumber() { return ""; }
    public String getNationality() { return ""; }
    public String getDateOfBirth() { return ""; }
    public String getPassportKrName() { return ""; }
    public String getKrBirthDate() { return ""; }
    public String getPassportSex() { return ""; }
    public Rect getKrPersonalNumberRect() { return null; }
    public Rect getMrz1stRowRect() { return null; }
    public Rect getMrz2ndRowRect() { return null; }
    public Rect getPassportPhotoRect() { return null; }
}
