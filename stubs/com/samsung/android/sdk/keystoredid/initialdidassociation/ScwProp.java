// Stand-in for the keystore SDK's ScwProp: the installed Samsung Blockchain Keystore app's API level and seed hash,
// read from that app's stand-in (CWWalletService); null when the app is not installed.
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.content.Context;
import com.samsung.android.coldwalletservice.core.CWWalletService;

public class ScwProp {
    public static Integer getKeystoreApiLevel(Context context) {
        return ScwDidInitProvider.isKeystoreAvailable(context) ? CWWalletService.API_LEVEL : null;
    }

    public static String getSeedHash(Context context) {
        return ScwDidInitProvider.isKeystoreAvailable(context) ? CWWalletService.seedHash : null;
    }
}
