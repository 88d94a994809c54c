/*
 * Makes the Robolectric application treat the keystore package as installed with its service. A
 * bindService to that component then receives the binder of a locally built service, and the
 * package's content provider is created. KeystoreInitializerTest calls this before it starts with
 * the keystore.
 */
package app.device

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import com.samsung.android.coldwalletservice.core.CWWalletService
import com.samsung.android.sdk.keystoredid.initialdidassociation.ScwDidInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Installs the keystore app's stand-in and binds its service, as the device would. */
fun installKeystoreApp(app: Application) {
    val pkg = "com.samsung.android.coldwalletservice"
    val service = ServiceInfo().apply { packageName = pkg; name = "$pkg.core.CWWalletService" }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; services = arrayOf(service) })
    // The binder comes from a service set up in this process, so binding never leaves the test.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(pkg, service.name), Robolectric.setupService(CWWalletService::class.java).onBind(Intent()))
    // onServiceConnected runs inside bindService itself instead of being posted for later.
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
    Robolectric.setupContentProvider(ScwDidInitProvider::class.java)
}
