/*
 * Handles uncaught exceptions in a library scan. Only while the engine state is ENGINE_STATE_SCAN,
 * it allows scanning again and calls setActionStop with 0 and a decoded string. In any other state
 * the exception is dropped with no log or action.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanStopHandler implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper helper;

    public ScanStopHandler(BEngineLibraryHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        if(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            BEngineLibraryHelper.setScanAllowed(true);
            BEngineLibraryHelper.setActionStop(0, Util.decode(""));
        }
    }
}
