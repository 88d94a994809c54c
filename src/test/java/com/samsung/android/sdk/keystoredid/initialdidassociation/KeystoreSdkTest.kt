/*
 * Runs KeystoreSdk under Robolectric with a keystore app installed by installKeystoreApp, and
 * checks the SDK error codes carried by failed futures. The test first expects the status check
 * and the access-token check to fail with the same code. It then changes the seed hash on
 * CWWalletService and expects the status check to report a different code. errorCode turns each
 * failed future into its code.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation

import android.app.Application
import app.device.installKeystoreApp
import com.samsung.android.coldwalletservice.core.CWWalletService
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeystoreSdkTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits at most 10 seconds; the future must fail with an SSIKeystoreException as its cause,
     * and that exception's sdkErrorCode is returned. A timeout or any other exception type fails
     * the assertion.
     */
    private fun errorCode(future: CompletableFuture<*>): Int {
        val e = assertThrows(ExecutionException::class.java) { future.get(10, TimeUnit.SECONDS) }
        return (e.cause as SSIKeystoreException).sdkErrorCode
    }

    @Test
    fun keystoreAppRefusesThePartnerThenReportsAChangedSeed() {
        installKeystoreApp(app)
        val sdk = KeystoreSdk()

        assertEquals(1005, errorCode(sdk.checkSamsungBlockchainKeystoreStatus()))
        assertEquals(1005, errorCode(sdk.checkAccessToken()))

        // The seed hash is set on CWWalletService at class level, not on an instance, so the
        // change holds for the status check that follows.
        CWWalletService.seedHash = "0".repeat(64)
        assertEquals(1010, errorCode(sdk.checkSamsungBlockchainKeystoreStatus()))
    }
}
