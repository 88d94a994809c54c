/*
 * Checks that the scheme given to DeeplinkMethodChannelHandler is handed out once: the first
 * getCurrentScheme call answers it with result true, and a second answers an empty string with
 * result false.
 */
package com.weldano.initial.channel

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkMethodChannelHandlerTest {
    @Test
    fun currentSchemeIsGivenOnce() {
        val handler = DeeplinkMethodChannelHandler("initial://open")
        assertEquals("""{"result":true,"response":"initial://open"}""", callChannel(handler, "getCurrentScheme").single())
        assertEquals("""{"result":false,"response":""}""", callChannel(handler, "getCurrentScheme").single())
    }
}
