package com.weldano.initial.channel

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.weldano.initial.feature.ui.OcrPreviewActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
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

    /** Plays the activity that each launch reaches; it answers with what [answer] gives. */
    private class AnsweringRegistry(private val answer: (Intent) -> ActivityResult) : ActivityResultRegistry() {
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            dispatchResult(requestCode, answer(input as Intent))
        }
    }

    private fun call(answer: (Intent) -> ActivityResult, method: String, args: Any? = null): List<Any?> {
        val handler = CameraMethodChannelHandler(app, AnsweringRegistry(answer))
        handler.onCreate(object : LifecycleOwner {
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        })
        val messenger = BinaryMessenger()
        MethodChannel(messenger, "initial_camera_methodChannel").setMethodCallHandler(handler)
        val replies = mutableListOf<Any?>()
        messenger.getMethodCallHandler("initial_camera_methodChannel").onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorCode") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        return replies
    }

    @Test
    fun recognizeEndsInTheLicenceAnswer() {
        var resultCode = 0
        val replies = call({ intent ->
            val activity = Robolectric.buildActivity(OcrPreviewActivity::class.java, intent).setup().get()
            resultCode = shadowOf(activity).resultCode
            ActivityResult(resultCode, shadowOf(activity).resultIntent)
        }, "recognizeRegistrationCard")

        assertEquals(-2, resultCode)
        assertEquals("""{"result":false,"response":{"code":"-1","data":{}}}""", replies.single())
    }

    @Test
    fun captureReturnsThePathTheCameraWrote() {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        val replies = call({ intent ->
            val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            app.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
            ActivityResult(Activity.RESULT_OK, null)
        }, "captureGeneralDocument", hashMapOf("documentCode" to "05"))

        val reply = replies.single() as String
        val path = Regex(""""filePath":"([^"]+)"""").find(reply)!!.groupValues[1]
        assertEquals("""{"result":true,"response":{"code":"99","data":{"filePath":"$path"}}}""", reply)
        assertEquals(listOf<Byte>(1, 2, 3), File(path).readBytes().toList())
        assertEquals(app.cacheDir, File(path).parentFile)
    }
}
