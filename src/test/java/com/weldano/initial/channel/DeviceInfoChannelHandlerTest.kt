/*
 * Queries DeviceInfoChannelHandler for keystore and directory answers after installKeystoreApp,
 * using a fresh handler for each query.
 */
package com.weldano.initial.channel

import android.app.Application
import app.device.installKeystoreApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceInfoChannelHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The reply may arrive from another thread, so this polls every 10 ms for up to 10 seconds;
     * single() then fails if there was no reply or more than one.
     */
    private fun reply(method: String): Any? {
        val replies = callChannel(DeviceInfoChannelHandler(app), method)
        val end = System.currentTimeMillis() + 10000
        while (replies.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        return replies.single()
    }

    @Test
    fun keystoreQueriesAnswerWhatTheRefusingKeystoreGives() {
        installKeystoreApp(app)
        assertEquals("""{"result":true,"response":false}""", reply("availableSamsungKeystore"))
        assertEquals("""{"result":false,"response":false}""", reply("requestCheckKeystoreAccessToken"))
        // The app root directory is the absolute path of the app's data directory.
        assertEquals("""{"result":true,"response":"${app.dataDir.absolutePath}"}""", reply("getAppRootDirectory"))
    }
}
