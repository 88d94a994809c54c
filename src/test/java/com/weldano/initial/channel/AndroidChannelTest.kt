/*
 * Drives AndroidChannel through callChannel and checks the JSON text each method answers, which
 * holds a result flag and a response. The channel is built over a registry that answers every
 * launch, and onCreate(noOwner) runs at construction, before any call is made.
 */
package com.weldano.initial.channel

import android.app.Application
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidChannelTest {
    /**
     * Each launched input is cast to an array and every element maps to true, so a permission
     * request comes back with every permission granted.
     */
    private val registry = AnsweringRegistry { input -> (input as Array<*>).associate { it to true } }
    private val channel = AndroidChannel(RuntimeEnvironment.getApplication(), registry).apply {
        onCreate(noOwner)
    }

    @Test
    fun answersAndroidMethods() {
        assertEquals("""{"result":true,"response":${Build.VERSION.SDK_INT}}""", callChannel(channel, "buildVersionSdkInt").single())
        // The intent URL splits into data, rebuilt from its scheme part and the host path, and
        // into the package part.
        assertEquals(
            """{"result":true,"response":{"data":"https://example.org/a","packageName":"org.example"}}""",
            callChannel(channel, "parseIntent", hashMapOf("url" to "intent://example.org/a#Intent;scheme=https;package=org.example;end")).single()
        )
        assertEquals(
            """{"result":true,"response":{"android.permission.CAMERA":true}}""",
            callChannel(channel, "requestPermissions", hashMapOf("requiredPermissions" to listOf("android.permission.CAMERA"))).single()
        )
        assertEquals("""{"result":true,"response":["${Build.SUPPORTED_ABIS.joinToString("\",\"")}"]}""", callChannel(channel, "getSupportedAbis").single())
    }

    @Test
    fun missingArgumentsAnswerFalse() {
        // Without requiredPermissions the answer is a false result with an empty map.
        assertEquals("""{"result":false,"response":{}}""", callChannel(channel, "requestPermissions", hashMapOf<String, Any>()).single())
        assertEquals("""{"result":false,"response":false}""", callChannel(channel, "openSetting", hashMapOf<String, Any>()).single())
    }
}
