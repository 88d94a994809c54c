// Stand-in for the vendor capture beep (sound hardware): no sound pool is made.
package com.quariro.mobile.util;

import android.content.Context;

public class BeepSoundPool {
    private static final BeepSoundPool INSTANCE = new BeepSoundPool();

    public static BeepSoundPool getInstance() { return INSTANCE; }

    public boolean createSoundPool(Context context) { return false; }

    public void releaseSoundPool() {}
}
