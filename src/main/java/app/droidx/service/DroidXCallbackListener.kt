/*
 * Receives the DroidX engine's update, scan-progress, malware, rooting and real-time malware
 * callbacks and only writes each to the debug log under the tag "DroidX"; it keeps no state and
 * reports nothing back.
 */
package app.droidx.service

import android.util.Log
import net.melvivio.droidx3.engine.ScanResult
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2

/**
 * DroidX 결과 수신
 */
class DroidXCallbackListener : DroidXCallbackListenerV2 {
    override fun callbackUpdate(result: Int) {
        Log.d(TAG, "update: $result")
    }

    override fun updateProgress(percent: Int, target: String?) {
        Log.d(TAG, "progress: $percent $target")
    }

    override fun callbackMalware(count: Int) {
        Log.d(TAG, "malware: $count")
    }

    /**
     * Only the type and count are logged; the per-item ScanResult map is ignored and may be null.
     */
    override fun callbackMalwareResult(type: Int, count: Int, results: HashMap<String, ScanResult>?) {
        Log.d(TAG, "malware result: $type $count")
    }

    override fun callbackRoot(result: Int) {
        Log.d(TAG, "root: $result")
    }

    override fun callbackRealTimeMalware(count: Int) {
        Log.d(TAG, "real-time malware: $count")
    }

    override fun measureUpdateEngine(size: String?) {
        Log.d(TAG, "update size: $size")
    }

    private companion object {
        const val TAG = "DroidX"
    }
}
