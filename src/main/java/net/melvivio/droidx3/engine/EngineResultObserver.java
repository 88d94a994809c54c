/*
 * Callbacks the engine uses to report results to an observer chosen by package name: init and
 * update result codes, rooting results, scan progress and results, extra int arrays, download size
 * progress, and a request to start an action.
 */
package net.melvivio.droidx3.engine;

import java.util.List;

public interface EngineResultObserver {
    String getPackagename();
    void onInitializeComplete(int resultCode);
    void onUpdateComplete(int resultCode);
    void onRootingScanComplete(List<RootingResult> results);
    void onRootingCheckComplete(List<RootingResult> results);
    void onProgressVirusScan(int current, int total, String target);
    void onScanComplete(List<ScanResult> results);
    void onSingleScanComplete(ScanResult result);
    void onReceiveExtraIntArrayValue(int type, String key, int[] values);
    void onMeasureEngineUpdateFilesize(int current, int total);
    void startEngineAction(int action);
}
