/*
 * Saves one widget item through AppWidgetChannel, reads it back, and checks that a widget of the
 * credential provider shows it. The helper calls the handler directly. saveWidget takes the items
 * as a JSON string under ids, and getWidget returns the stored list as a string inside its
 * response, with every field filled in.
 */
package com.weldano.initial.channel

import android.app.Application
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.weldano.myinitial.R
import com.weldano.myinitial.appwidget.idcredential.IdCredentialAppWidgetProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppWidgetChannelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns whatever the handler answered synchronously, or null if it never answered; an error
     * or notImplemented becomes a marker string, so a failed assertion shows it.
     */
    private fun AppWidgetChannel.call(method: String, args: Any? = null): Any? {
        var reply: Any? = null
        onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    @Test
    fun savedWidgetItemsAreReturnedAndShown() {
        // Creates a widget for the provider and layout, so saving has a widget to update and its
        // views can be read back by id.
        val widgetId = shadowOf(AppWidgetManager.getInstance(app))
            .createWidget(IdCredentialAppWidgetProvider::class.java, R.layout.widget_id_credential)
        val channel = AppWidgetChannel(app)
        val ids = """[{"instt_name":"Gate Co","schema_kor_name":"Staff card","isKeyCard":"1","credId":"cred-1"}]"""

        assertEquals("""{"result":true,"response":true}""", channel.call("saveWidget", hashMapOf("ids" to ids)))
        // Runs work that saveWidget queued on the main looper, so the widget views are updated
        // before they are read.
        ShadowLooper.idleMainLooper()

        val reply = channel.call("getWidget") as String
        // Fields missing from the saved item come back as empty strings, and widget_seq comes back
        // as 0.
        assertEquals(
            """[{"instt_name":"Gate Co","schema_kor_name":"Staff card","instt_img":"","isKeyCard":"1","idntf_seq":"",""" +
                """"instt_seq":"","bg_type":"","bg_val":"","bg_col":"","widget_seq":0,"credDefId":"","schemaId":"","credId":"cred-1"}]""",
            com.google.gson.JsonParser.parseString(reply).asJsonObject["response"].asString
        )
        val shown = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        assertEquals("Gate Co", shown.findViewById<TextView>(R.id.widget_item_title).text.toString())
        assertEquals("Staff card", shown.findViewById<TextView>(R.id.widget_item_subtitle).text.toString())
    }
}
