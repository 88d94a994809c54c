/*
 * Checks copyFile on FileMethodChannelHandler. The registry answer receives the file name the
 * handler asks to create and returns the Uri of the created document, or null.
 */
package com.weldano.initial.channel

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileMethodChannelHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance writes a fresh source file whose text is wallet.
     */
    private val source = File(app.filesDir, "wallet.db").apply { writeText("wallet") }

    private fun handler(answer: (Any?) -> Any?) = FileMethodChannelHandler(app, AnsweringRegistry(answer)).apply {
        onCreate(noOwner)
    }

    @Test
    fun copyFileAnswersWithTheCreatedDocument() {
        val document = File(app.cacheDir, "created")
        var askedName: Any? = null
        val replies = callChannel(handler { askedName = it; Uri.fromFile(document) }, "copyFile", hashMapOf("sourcePath" to source.path))

        // With no fileName argument, source wallet.db is offered under the name wallet.backup.
        assertEquals("wallet.backup", askedName)
        assertEquals("wallet", document.readText())
        // The reply is passed as the message so a failure shows it; only the start of the response
        // is fixed.
        assertTrue(replies.single() as String, (replies.single() as String).startsWith("""{"result":true,"response":"""))
    }

    @Test
    fun copyFileAnswersFalseWhenNoDocumentIsCreated() {
        // A null Uri means no document was created, so the reply is false with an empty response.
        val replies = callChannel(handler { null }, "copyFile", hashMapOf("sourcePath" to source.path, "fileName" to "doc.pdf"))
        assertEquals("""{"result":false,"response":""}""", replies.single())
    }
}
