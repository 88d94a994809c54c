/*
 * Stores each scan data callback in the engine helper's scan result cache under its unique id, as
 * the text joined with DroidXState.decodeString's result and the result bytes.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineOutputSink implements ScanDataListener {
    @Override
    public void onScanData(final String s, final byte[] resultData, final long uniqueId) {
        // new String reads the bytes with the platform default charset.
        BEngineHelper.getScanResultCache(engineHelper).put(uniqueId, s + DroidXState.decodeString("") + new String(resultData));
    }

    public EngineOutputSink(final BEngineHelper engineHelper) {
        this.engineHelper = engineHelper;
    }

    public final BEngineHelper engineHelper;
}
