// Stand-in for the native app-protection library (libNEJni, absent): its start-up hook does nothing here.
package com.app.jni;

import android.content.Context;

public class NEJni {
    public static void call__process2(Context context) {
    }
}
