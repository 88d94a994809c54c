/*
 * Callback that receives a scan path, its payload bytes and a length value.
 */
package net.melvivio.d3o.scan;

public interface ScanDataListener {

    void onScanData(String scanPath, byte[] payload, long length);

}
