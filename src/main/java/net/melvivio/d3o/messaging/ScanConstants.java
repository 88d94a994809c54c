/*
 * Holds shared scan flags and string keys; each key is produced at class load by passing an
 * encoded literal through DroidXLibraryManager.decodeString.
 */
package net.melvivio.d3o.messaging;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public final class ScanConstants {

    public static final int SCAN_MODE_ONE = 0x1;

    /**
     * Evaluates to false, since 0x0 != 0x0 is false, so code guarded by this flag does not run.
     */
    public static final boolean DEBUG_ENABLED = 0x0 != 0x0;

    /**
     * These keys are decoded once, when ScanConstants is first loaded, and not at each use.
     */
    public static final String KEY_ONE = DroidXLibraryManager.decodeString("");
    public static final String KEY_TWO = DroidXLibraryManager.decodeString("");
    public static final String KEY_THREE = DroidXLibraryManager.decodeString("");
    public static final String KEY_FOUR = DroidXLibraryManager.decodeString("");
    public static final String KEY_FIVE = DroidXLibraryManager.decodeString("");
    public static final String KEY_SIX = DroidXLibraryManager.decodeString("");
    public static final String KEY_SEVEN = DroidXLibraryManager.decodeString("");
}
