// Stand-in for the vendor OCR licence check (native, absent): there is no licence here, so it always refuses
// (-2) and licenses no recognition type.
package com.quariro.izmobilereader;

import android.content.Context;

public class IZMobileReaderLicenseJNI {
    public static int checkLicense(Context context) { return -2; }

    public static int[] getRecognitionType() { return new int[0]; }
}
