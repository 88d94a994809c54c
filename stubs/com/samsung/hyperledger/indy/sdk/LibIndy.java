// Stand-in for the forked (Samsung) Indy SDK wrapper's LibIndy: the native library is replaced by the Java
// core (org.hyperledger.indy.sdk.IndyCore), so init() loads nothing.
package com.samsung.hyperledger.indy.sdk;

import com.sun.jna.Library;
import com.sun.jna.ptr.PointerByReference;

public abstract class LibIndy {
    public static API api = null;

    public interface API extends Library {
        int indy_get_current_error(PointerByReference error);
    }

    public static void init() {}

    public static boolean isInitialized() { return true; }
}
