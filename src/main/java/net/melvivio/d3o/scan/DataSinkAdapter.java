/*
 * Scan-data listener that accepts path, byte and length callbacks and ignores them, while keeping
 * the BEngineHelper given at construction.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class DataSinkAdapter implements ScanDataListener {
    public final BEngineHelper helper;

    public DataSinkAdapter(BEngineHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScanData(String path, byte[] bytes, long len) {
        // Do nothing
    }
}
