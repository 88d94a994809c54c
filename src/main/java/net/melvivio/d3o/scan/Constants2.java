/*
 * Constant holder for four string keys plus a fixed level and a debug flag. Each key is produced
 * by RootingResult.decode when the class initializes.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.RootingResult;

public final class Constants2 {

    public static final String SCAN_KEY = RootingResult.decode("");
    public static final String ROOT_KEY = RootingResult.decode("");
    public static final String ENGINE_KEY = RootingResult.decode("");
    public static final String CACHE_KEY = RootingResult.decode("");

    public static final int LEVEL = 1;
    public static final boolean DEBUG = false;
}
