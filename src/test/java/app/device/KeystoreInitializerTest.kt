/*
 * Checks KeystoreInitializer's start-up through its status stream. Without the keystore, start-up
 * ends with true and leaves an SDK wallet. With the keystore app installed, it ends in an error
 * carrying code 1005. A later start without the keystore succeeds again.
 */
package app.device

import android.app.Application
import android.os.Looper
import app.credential.SsiSdk
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeystoreInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun startInit(useKeystore: Boolean): CompletableFuture<Any> {
        val outcome = CompletableFuture<Any>()
        // Either the next value or an error completes the future, and complete ignores anything
        // that arrives after the first.
        KeystoreInitializer.statusStream.subscribe({ outcome.complete(it) }, { outcome.complete(it) })
        KeystoreInitializer.startInit(app, useKeystore)
        // Idles the main looper every 10 ms for up to 20 seconds, because work posted to it under
        // Robolectric runs only when it is idled.
        val end = System.currentTimeMillis() + 20000
        while (!outcome.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the deadline passes, the future is still open and the caller's one-second get fails
        // the test.
        return outcome
    }

    // a failed start-up ends the status stream; the next start-up gets a fresh one
    @Test
    fun startUpOpensTheWalletWithoutTheKeystoreEndsInItsErrorCodeWithItAndCanBeRetried() {
        assertEquals(true, startInit(false).get(1, TimeUnit.SECONDS))
        assertNotNull(SsiSdk.getWallet())

        installKeystoreApp(app)

        val error = startInit(true).get(1, TimeUnit.SECONDS) as Throwable
        // The code is read from the cause when the error wraps the keystore exception, and from
        // the error itself otherwise.
        assertEquals(1005, ((error.cause ?: error) as SSIKeystoreException).sdkErrorCode)
        assertEquals(true, startInit(false).get(1, TimeUnit.SECONDS))
    }
}
