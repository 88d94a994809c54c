/*
 * Process-wide engine state kept in one volatile field, with a running check and a string decoder
 * that passes to the library.
 */
package net.melvivio.droidx3.common;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class DroidXState {
    public enum EngineState {
        ENGINE_STATE_IDLE, ENGINE_STATE_INIT, ENGINE_STATE_SCAN, ENGINE_STATE_UPDATE,
        ENGINE_STATE_ROOT_CHECK, ENGINE_STATE_ROOT_SCAN
    }

    /**
     * volatile lets a state set on one thread be seen by reads on others; reading and then setting
     * is not one atomic step.
     */
    private static volatile EngineState engineState = EngineState.ENGINE_STATE_IDLE;

    public static void SetEngineState(EngineState state) { engineState = state; }

    public static EngineState getEngineState() { return engineState; }

    /**
     * Every state except IDLE counts as running, INIT and ROOT_CHECK included.
     */
    public static boolean IsRunning() { return engineState != EngineState.ENGINE_STATE_IDLE; }

    public static String decodeString(Object o) { return DroidXLibraryManager.decodeString(o); }
}
