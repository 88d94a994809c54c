/*
 * Checks the camera handler's two launch paths, with the launched app answered by a function given
 * to each call. For recognizeRegistrationCard the function starts OcrPreviewActivity with the
 * handler's intent and hands back its result. For captureGeneralDocument it writes to the output
 * Uri the way a camera would. Each reply is one JSON string with a code and data.
 */
package com.weldano.initial.channel

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import com.weldano.initial.feature.ui.OcrPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraMethodChannelHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    // FileProvider keeps its roots in a static cache, and each test has another data dir
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Builds a new handler for each call, over a registry that casts every launch input to an
     * Intent and answers with the given ActivityResult; onCreate runs before the call.
     */
    private fun call(answer: (Intent) -> ActivityResult, method: String, args: Any? = null): List<Any?> =
        callChannel(CameraMethodChannelHandler(app, AnsweringRegistry { answer(it as Intent) }).also { it.onCreate(noOwner) }, method, args)

    @Test
    fun recognizeEndsInTheLicenceAnswer() {
        var resultCode = 0
        val replies = call({ intent ->
            val activity = Robolectric.buildActivity(OcrPreviewActivity::class.java, intent).setup().get()
            resultCode = shadowOf(activity).resultCode
            ActivityResult(resultCode, shadowOf(activity).resultIntent)
        }, "recognizeRegistrationCard")

        // The preview activity ends with result code -2, which the handler reports as code -1 with
        // empty data.
        assertEquals(-2, resultCode)
        assertEquals("""{"result":false,"response":{"code":"-1","data":{}}}""", replies.single())
    }

    @Test
    fun captureReturnsThePathTheCameraWrote() {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        // Registers a camera activity for ACTION_IMAGE_CAPTURE with the default category, so the
        // capture intent resolves to an app.
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        val replies = call({ intent ->
            val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            app.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
            ActivityResult(Activity.RESULT_OK, null)
        }, "captureGeneralDocument", hashMapOf("documentCode" to "05"))

        val reply = replies.single() as String
        // Only the path varies between runs, so it is pulled out first and the whole reply is then
        // compared with it filled in; success carries code 99.
        val path = Regex(""""filePath":"([^"]+)"""").find(reply)!!.groupValues[1]
        assertEquals("""{"result":true,"response":{"code":"99","data":{"filePath":"$path"}}}""", reply)
        assertEquals(listOf<Byte>(1, 2, 3), File(path).readBytes().toList())
        // The file sits directly in the cache directory, which is where the output Uri resolved.
        assertEquals(app.cacheDir, File(path).parentFile)
    }

    @Test
    fun cancelledCaptureAnswersAFailure() {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        // A cancelled capture writes nothing and answers code -1 with empty data.
        val replies = call({ ActivityResult(Activity.RESULT_CANCELED, null) }, "captureGeneralDocument", hashMapOf("documentCode" to "05"))

        assertEquals("""{"result":false,"response":{"code":"-1","data":{}}}""", replies.single())
    }
}
