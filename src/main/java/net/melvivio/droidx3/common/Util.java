/*
 * Checks connectivity and offers three decode names that all pass the same call to the library
 * decoder.
 */
package net.melvivio.droidx3.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class Util {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * decode, decodeString and decodeText are the same call under different names.
     */
    public static String decode(Object o) { return DroidXLibraryManager.decodeString(o); }

    public static String decodeString(Object o) { return DroidXLibraryManager.decodeString(o); }

    public static String decodeText(Object o) { return DroidXLibraryManager.decodeString(o); }
}
