/*
 * Listener for engine results turned into app events: update result and size, scan progress,
 * malware counts and result maps by type, rooting result, and real-time detections.
 */
package net.melvivio.droidx3.manager;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

public interface DroidXCallbackListenerV2 {
    void callbackUpdate(int result);
    void updateProgress(int percent, String target);
    void callbackMalware(int count);
    void callbackMalwareResult(int type, int count, HashMap<String, ScanResult> results);
    void callbackRoot(int result);
    void callbackRealTimeMalware(int count);
    void measureUpdateEngine(String size);
}
