/*
 * Implements ScanDataListener with a body that does nothing, discarding each path, payload and
 * length it is given.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class NullScanDataListener implements ScanDataListener{
    public final BEngineLibraryHelper helper;

    public NullScanDataListener(BEngineLibraryHelper helper){
        this.helper = helper;
    }

    @Override
    public void onScanData(String s, byte[] bytes, long l) {}
}
