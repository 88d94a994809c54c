/*
 * Runs BEngineLibraryHelper against a package installed into Robolectric's package manager and
 * against the shared engine state. The first test puts a component without a permission ahead of
 * one with a permission, in both receivers and services, and expects the later permissions to
 * still be appended.
 */
package net.melvivio.droidx3.engine.bengine

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import net.melvivio.droidx3.common.DroidXState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class BEngineLibraryHelperTest {

    @Test
    fun permissionsOfLaterComponentsFollowOneThatDeclaresNone() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        val pkg = "org.example.scanned"
        val app = ApplicationInfo().apply { packageName = pkg }
        // The permission goes into the name so each component gets its own name, such as
        // org.example.scanned.Rnull.
        fun receiver(perm: String?) = ActivityInfo().apply {
            name = "$pkg.R$perm"; packageName = pkg; applicationInfo = app; permission = perm
        }
        fun service(perm: String?) = ServiceInfo().apply {
            name = "$pkg.S$perm"; packageName = pkg; applicationInfo = app; permission = perm
        }
        shadowOf(pm).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = app
            requestedPermissions = arrayOf("p.REQUESTED")
            receivers = arrayOf(receiver(null), receiver("p.RECEIVER"))
            services = arrayOf(service(null), service("p.SERVICE"))
        })

        val sb = StringBuilder()
        BEngineLibraryHelper.appendPermissionsFor(BEngineLibraryHelper(), pm, pkg, sb)

        // Each permission ends with a newline, in this order: requested permissions, then
        // receivers, then services.
        assertEquals("p.REQUESTED\np.RECEIVER\np.SERVICE\n", sb.toString())
    }

    @Test
    fun packageScanBeforeAnObserverIsRegisteredLeavesTheEngineIdle() {
        val helper = BEngineLibraryHelper()
        helper.removeObserver(null) // the observer is shared by all helpers

        // With no observer registered, the scan leaves the engine state IDLE.
        helper.scanOnePackage("org.example.scanned", false)

        assertEquals(DroidXState.EngineState.ENGINE_STATE_IDLE, DroidXState.getEngineState())
    }
}
