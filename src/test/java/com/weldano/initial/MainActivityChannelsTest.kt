/*
 * Drives MainActivity's device-info, launch-scheme, camera, file, migration, widget and
 * Android-method channels through FlutterSide and checks their replies. FlutterSide is created
 * lazily, so a test can replace it with one started from its own intent before first use. stop
 * then finishes whichever activity exists and stops Koin, so that Koin's global context does not
 * carry over. Calls that launch another app get their result through Robolectric's activity
 * shadow.
 */
package com.weldano.initial

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The other channels' jobs through MainActivity, as the Dart side calls them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityChannelsTest {
    /**
     * This is a var holding a Lazy, so a test may swap in lazyOf(...) before the first access;
     * stop forces creation even when a test never touched it.
     */
    private var flutter = lazy { FlutterSide() }

    @After
    fun stop() {
        flutter.value.activity.finish()
        stopKoin()
    }

    /**
     * Expects a reply; an error or a timeout leaves the reply null and fails with a
     * NullPointerException.
     */
    private fun call(channel: String, method: String, arguments: Any? = null) =
        flutter.value.send(method, arguments, channel = channel).reply!!

    /** A call that starts another app for a result; [answer] plays that app. */
    private fun callAnswering(channel: String, method: String, arguments: Any?, answer: (Intent) -> Pair<Int, Intent?>): JsonObject {
        val shadow = shadowOf(flutter.value.activity)
        val call = flutter.value.send(method, arguments, wait = false, channel = channel)
        // Waits until the call either answers by itself or has started an activity for a result.
        flutter.value.until { call.done || shadow.peekNextStartedActivityForResult() != null }
        // If an activity was started, answer receives its intent and returns a result code and
        // data, which are fed back to the activity as the result of that request.
        shadow.nextStartedActivityForResult?.let { val (code, data) = answer(it.intent); shadow.receiveResult(it.intent, code, data) }
        // The handler answers only after it has the result.
        flutter.value.until { call.done }
        return call.reply!!
    }

    @Test
    fun everyMethodHandlerIsRegistered() {
        // Reading value is enough to start the activity, which logs its handler registration.
        flutter.value
        // The last log line with that prefix must carry this exact value.
        assertEquals("debug:reg_handler=11111111", ShadowLog.getLogs().last { it.msg.startsWith("debug:reg_handler") }.msg)
    }

    @Test
    fun deviceInfoAnswersFromTheDevice() {
        // The app root directory must be the application's data directory.
        val root = call("device_info_methodChannel", "getAppRootDirectory")["response"].asString
        assertEquals(flutter.value.activity.applicationInfo.dataDir, root)
        // This test installs no keystore app, and the check answers false.
        assertFalse(call("device_info_methodChannel", "availableSamsungKeystore")["response"].asBoolean)
        val adId = call("device_info_methodChannel", "getGoogleAdId")
        // The ad id call must succeed and return a non-empty id.
        assertTrue(adId["result"].asBoolean && adId["response"].asJsonObject["id"].asString.isNotEmpty())
        // A second call must return the same response as the first.
        assertEquals(adId["response"], call("device_info_methodChannel", "getGoogleAdId")["response"])
    }

    @Test
    fun launchLinkIsGivenOnceAndLaterLinksAreSent() {
        // The activity starts from a view intent carrying a scheme link, in place of the default
        // lazy value.
        flutter = lazyOf(FlutterSide(intent = Intent(Intent.ACTION_VIEW, Uri.parse("initial://open"))))
        // The first request returns the launch link; the second answers with result false, so the
        // link is handed out only once.
        assertEquals("initial://open", call("initial_scheme_methodChannel", "getCurrentScheme")["response"].asString)
        assertFalse(call("initial_scheme_methodChannel", "getCurrentScheme")["result"].asBoolean)
        // A link that arrives as a new intent goes out on the scheme event channel; links holds
        // only that link, not the launch link.
        flutter.value.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("initial://later")))
        assertEquals(listOf("initial://later"), flutter.value.links)
    }

    @Test
    fun captureReturnsTheImageTheCameraWrote() {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        // Registers a camera activity for the capture action, so the intent resolves in
        // Robolectric's package manager.
        shadowOf(flutter.value.activity.packageManager).addActivityIfNotPresent(camera)
        shadowOf(flutter.value.activity.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val reply = callAnswering("initial_camera_methodChannel", "captureGeneralDocument", hashMapOf("documentCode" to "05")) { intent ->
            val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            flutter.value.activity.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
            Activity.RESULT_OK to Intent()
        }
        // The reply's filePath must point to a file holding exactly those three bytes.
        val path = reply["response"].asJsonObject["data"].asJsonObject["filePath"].asString
        assertEquals(3L, File(path).length())
    }

    @Test
    fun copyFileWritesTheChosenDocument() {
        val document = File(flutter.value.activity.cacheDir, "chosen.json")
        // The file picker is answered with a file URI in the cache directory, and the handler
        // copies the source asset there.
        val reply = callAnswering("android_file_method_channel", "copyFile",
            hashMapOf("sourcePath" to "src/main/assets/prod/ssi-properties.json", "fileName" to "settings.json")) {
            Activity.RESULT_OK to Intent().setData(Uri.fromFile(document))
        }
        assertTrue(reply["result"].asBoolean)
        // The written document must have the same text as the asset.
        assertEquals(File("src/main/assets/prod/ssi-properties.json").readText(), document.readText())
    }

    @Test
    fun migrationAnswersDone() {
        // The migration call must answer true.
        assertTrue(call("initial_migration_methodChannel", "migrationData")["response"].asBoolean)
    }

    @Test
    fun widgetItemsAreSavedAndRead() {
        // The widget items are passed as a JSON array in string form.
        val ids = """[{"instt_name":"Gate Co","schema_kor_name":"Staff card","isKeyCard":"1","credId":"cred-1"}]"""
        assertTrue(call("initial_widget_methodChannel", "saveWidget", hashMapOf("ids" to ids))["result"].asBoolean)
        // The stored text read back must contain the saved credId.
        assertTrue(call("initial_widget_methodChannel", "getWidget")["response"].asString.contains("\"credId\":\"cred-1\""))
    }

    @Test
    fun androidMethodsAnswerAndAMissingArgumentAnswersFalse() {
        // buildVersionSdkInt must answer 35 in this test environment.
        assertEquals(35, call("android_method_channel", "buildVersionSdkInt")["response"].asInt)
        // openSetting with an empty argument map answers with result false instead of raising an
        // error.
        assertFalse(call("android_method_channel", "openSetting", hashMapOf<String, Any>())["result"].asBoolean)
    }
}
