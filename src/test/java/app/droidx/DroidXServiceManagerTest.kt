/*
 * Exercises the DroidX managers under Robolectric, where the remote service cannot be found. The
 * manager's lifecycle calls finish without binding anything, and the library manager reports false
 * for its process check, start and stop. Its scan and rooting calls produce no callbacks. The
 * second test then builds the library service directly and checks the callbacks it sends for two
 * action codes. Recorder logs each callback as a string, in arrival order.
 */
package app.droidx

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.droidx.service.DroidXServiceManager
import net.melvivio.droidx3.common.Constants
import net.melvivio.droidx3.common.GlobalValues
import net.melvivio.droidx3.engine.ScanResult
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2
import net.melvivio.droidx3.manager.library.DroidXLibraryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class DroidXServiceManagerTest {
    /**
     * Each callback becomes a short string, so a single list assertion checks both which callbacks
     * came and in what order.
     */
    private class Recorder : DroidXCallbackListenerV2 {
        val calls = mutableListOf<String>()
        override fun callbackUpdate(result: Int) { calls += "update $result" }
        override fun updateProgress(percent: Int, target: String?) { calls += "progress $percent" }
        override fun callbackMalware(count: Int) { calls += "malware $count" }
        override fun callbackMalwareResult(type: Int, count: Int, results: HashMap<String, ScanResult>?) { calls += "result $type $count" }
        override fun callbackRoot(result: Int) { calls += "root $result" }
        override fun callbackRealTimeMalware(count: Int) { calls += "realtime $count" }
        override fun measureUpdateEngine(size: String?) { calls += "size $size" }
    }

    @Test
    fun lifecycleRunsWithoutBindingWhenTheServiceLookupFails() {
        val app = RuntimeEnvironment.getApplication()
        val manager = DroidXServiceManager(app)

        manager.initialize(true)
        // A fixed 200 ms pause lets any work started by initialize run before shutdown.
        Thread.sleep(200)
        manager.shutdown()
        manager.startProcessIfNeeded()
        // Runs whatever the calls above posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // getInstance without a context; !! fails the test if no instance exists yet.
        val library = DroidXLibraryManager.getInstance()!!
        assertFalse(library.chkProc())
        assertFalse(library.startService())
        assertFalse(library.stopService())
        // No ServiceConnection was kept, so nothing was bound.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun scanAndRootingCheckAnswerExpiredUnderTheRefusingPolicy() {
        val recorder = Recorder()
        // the manager's calls reach no service: its lookup failed, so nothing answers
        val app = RuntimeEnvironment.getApplication()
        val library = DroidXLibraryManager.getInstance(app)
        library.setDXCallbackListener(recorder)
        library.runMalwareScan()
        library.runRootingCheck()
        assertTrue(recorder.calls.isEmpty())

        // the service itself, asked the same, answers from the expired policy
        GlobalValues.setbDefaultRemoveDialogMode(true)
        val service = Robolectric.buildService(DroidXLibraryService::class.java).create().get()
        service.setDXCallbackListener(recorder)
        // Action codes 17 and then 16, each sent as a Bundle under DX_ACTION. Their callbacks are
        // recorded only once the main looper is idled.
        service.sendMessage(Bundle().apply { putInt(Constants.DX_ACTION, 17) })
        service.sendMessage(Bundle().apply { putInt(Constants.DX_ACTION, 16) })
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly these three callbacks, in this order, with zero counts and zero root result.
        assertEquals(listOf("progress 100", "malware 0", "root 0"), recorder.calls)
    }
}
