/*
 * Sends command APDUs to InitialGateApduService the way the NFC service does, through a Messenger
 * to its bound binder, and checks the response APDU. Gate access info is written with
 * setGateAccessInfo before the exchange. With it, the select command gets a response ending in 90
 * 00. Without it the response is 69 85, and the other instruction gets 6D 00.
 */
package com.weldano.initial.service.gate

import android.app.Application
import android.content.Intent
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.os.IMessenger
import android.os.Message
import android.os.Messenger
import com.skt.ssi.api.CredentialInfo
import com.skt.ssi.api.CredentialValue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitialGateApduServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val select = byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, 0x07, 0xD4.toByte(), 0x10, 0x00, 0x00, 0x03, 0x00, 0x01)

    /** Plays the NFC service: sends one command APDU to the bound service and waits for its response APDU. */
    private fun exchange(command: ByteArray): ByteArray {
        // A new service is created for every exchange, so no service object carries over between
        // calls.
        val service = Robolectric.buildService(InitialGateApduService::class.java).create().get()
        var response: ByteArray? = null
        // the NFC service is in another process: it reads the response as it arrives
        val reader = Messenger(object : IMessenger.Stub() {
            override fun send(msg: Message) { response = msg.data.getByteArray(HostApduService.KEY_DATA) }
        })
        // The command goes under KEY_DATA in a MSG_COMMAND_APDU message, and replyTo tells the
        // service where to send its answer.
        val message = Message.obtain(null, HostApduService.MSG_COMMAND_APDU).apply {
            data = Bundle().apply { putByteArray(HostApduService.KEY_DATA, command) }
            replyTo = reader
        }
        Messenger(service.onBind(Intent())).send(message)
        // The answer may wait on main-looper work, so the loop idles the looper every 10 ms for up
        // to five seconds; the !! below fails if no response came.
        val deadline = System.currentTimeMillis() + 5000
        while (response == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return response!!
    }

    @Test
    fun storedGateAccessInfoAnswersSelect() {
        // The credential carries a vendor key value equal to the site key passed to
        // setGateAccessInfo.
        val credential = CredentialInfo(
            "cred-1",
            listOf(CredentialValue("name", "Kim"), CredentialValue("__initial_key_vendor__", "site-key")),
            "schema", "cred-def", null
        )
        setGateAccessInfo(app.filesDir, credential, "site-key")

        val response = exchange(select)

        assertArrayEquals(byteArrayOf(0x90.toByte(), 0x00), response.copyOfRange(response.size - 2, response.size))
        // Everything before the status word is read as text and must hold the name's bytes in
        // uppercase hex, two digits each, so a byte 10 would appear as 0A.
        val personalInfo = String(response, 0, response.size - 2)
        assertEquals(true, personalInfo.contains("Kim".toByteArray().joinToString("") { "%02X".format(it) }))
    }

    @Test
    fun unknownInstructionIsNotSupported() {
        val credential = CredentialInfo("cred-1", listOf(CredentialValue("name", "Kim")), "schema", "cred-def", null)
        setGateAccessInfo(app.filesDir, credential, "site-key")

        assertArrayEquals(byteArrayOf(0x6D, 0x00), exchange(byteArrayOf(0x00, 0x20, 0x00, 0x00)))
    }

    @Test
    fun withoutGateAccessInfoConditionsAreNotSatisfied() {
        assertArrayEquals(byteArrayOf(0x69, 0x85.toByte()), exchange(select))
    }
}
