/*
 * Reports whether the device keyguard is locked, using the KeyguardManager system service fetched
 * once when the guard is built.
 */
package apdu.guard;

import android.app.KeyguardManager;
import android.content.Context;

public class LockGuard {
    private final KeyguardManager keyguardManager;

    public LockGuard(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isLocked() {
        return keyguardManager.isKeyguardLocked();
    }
}
