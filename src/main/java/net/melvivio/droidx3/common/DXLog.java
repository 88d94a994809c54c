/*
 * Logging wrappers. Debug, info and verbose output appear only while GlobalValues' log view flag
 * is on.
 */
package net.melvivio.droidx3.common;

import android.util.Log;

public class DXLog {
    private static boolean on() { return GlobalValues.getDXLogView(); }

    /**
     * String.valueOf turns a null message into "null", so android.util.Log never gets null.
     */
    public static void LOGD(String tag, String msg) { if (on()) Log.d(tag, String.valueOf(msg)); }
    public static void LOGI(String tag, String msg) { if (on()) Log.i(tag, String.valueOf(msg)); }
    public static void LOGT(String tag, String msg) { if (on()) Log.v(tag, String.valueOf(msg)); }
    /**
     * Warnings and errors skip the flag and are always logged.
     */
    public static void LOGW(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void LOGE(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
