/*
 * Stores each scan data callback in the library helper's result map under its unique id, as the
 * text joined with ByteStringHelper.xorDecode's result and the result bytes read as a String.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryOutputSink implements ScanDataListener {
    @Override
    public void onScanData(final String s, final byte[] resultData, final long uniqueId) {
        BEngineLibraryHelper.getResultMap(libraryHelper).put(uniqueId, s + ByteStringHelper.xorDecode("") + new String(resultData));
    }

    public LibraryOutputSink(final BEngineLibraryHelper libraryHelper) {
        this.libraryHelper = libraryHelper;
    }

    public final BEngineLibraryHelper libraryHelper;
}
