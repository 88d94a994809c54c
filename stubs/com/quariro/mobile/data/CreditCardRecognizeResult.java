// Stand-in for the vendor credit-card result (no engine, so no card number).
package com.quariro.mobile.data;

import android.app.Activity;
import com.quariro.izmobilereader.IZMobileReaderResult;

public class CreditCardRecognizeResult implements ResultOCRInterface {
    public CreditCardRecognizeResult(IZMobileReaderResult result, Activity activity) {
    }

    public String getCardNumber() { return ""; }
}
