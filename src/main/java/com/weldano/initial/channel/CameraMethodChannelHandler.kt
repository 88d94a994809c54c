/*
 * Bridges Flutter method calls to Android activities that read identity documents or photograph
 * them, and replies to Flutter with JSON built from DocumentMethodChannelResponse. Three result
 * launchers are registered in onCreate and unregistered in onDestroy, so calls must arrive while
 * the owner is between those two points. onMethodCall stores the caller's reply handle, then
 * either opens OcrPreviewActivity with a document code or starts the system camera writing into a
 * cache file whose path is kept in imagePath. Each launcher's callback later answers the stored
 * handle with a success flag, a document code and card data, or with code "-1" and empty data when
 * the activity does not return RESULT_OK.
 */
package com.weldano.initial.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.weldano.initial.common.model.DocumentMethodChannelResponse
import com.weldano.initial.common.model.OcrResponse
import com.weldano.initial.feature.domain.entity.AlienRegistrationCardBackData
import com.weldano.initial.feature.domain.entity.AlienRegistrationCardFrontData
import com.weldano.initial.feature.domain.entity.DocumentData
import com.weldano.initial.feature.domain.entity.DriverLicenseData
import com.weldano.initial.feature.domain.entity.EmptyCardData
import com.weldano.initial.feature.domain.entity.ForeignPassportData
import com.weldano.initial.feature.domain.entity.GeneralDocumentData
import com.weldano.initial.feature.domain.entity.InternalPassportData
import com.weldano.initial.feature.domain.entity.RegistrationCardData
import com.weldano.initial.feature.ui.OcrPreviewActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.IOException

class CameraMethodChannelHandler(
    private val applicationContext: Context,
    private val registry: ActivityResultRegistry,
) : MethodChannel.MethodCallHandler, DefaultLifecycleObserver {

    private lateinit var captureAlienRegistrationCardBack: ActivityResultLauncher<Intent>
    private lateinit var takePicture: ActivityResultLauncher<Intent>
    private lateinit var recognizeResult: ActivityResultLauncher<Intent>

    /**
     * Reply handle of the latest call, shared by the recognize and take-picture callbacks; each
     * new call replaces it.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Absolute path of the last temp file made by createImageFile; the capture callbacks read it,
     * so it stays empty until a capture has started.
     */
    private var imagePath = ""

    override fun onCreate(owner: LifecycleOwner) {
        Log.d(TAG, "onCreate")
        // Registration must happen here, before any onMethodCall, because the lateinit launchers
        // throw UninitializedPropertyAccessException if read first; each string key identifies its
        // callback within the registry.
        captureAlienRegistrationCardBack = registry.register(
            "capture_alienRegistration_card_back",
            ActivityResultContracts.StartActivityForResult(),
            { onAlienRegistrationCardBackResult(it) },
        )

        takePicture = registry.register(
            "take_picture",
            ActivityResultContracts.StartActivityForResult(),
            { onTakePictureResult(it) },
        )

        recognizeResult = registry.register(
            "launch_ocr",
            ActivityResultContracts.StartActivityForResult(),
            { onRecognizeResult(it) },
        )
    }

    /**
     * Unregistering removes the callbacks from the registry, so results that arrive afterwards
     * reach none of these handlers.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        recognizeResult.unregister()
        takePicture.unregister()
        captureAlienRegistrationCardBack.unregister()
        super.onDestroy(owner)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d(TAG, "onMethodCall ${call.method}")

        // first throws NoSuchElementException when the method name matches no CameraMethodCall
        // entry, and that happens before the handle is saved; for a matching entry the handle is
        // saved before dispatch so the callback can answer it.
        CameraMethodCall.values().first { it.methodName == call.method }
            .also { pendingResult = result }
            .apply {
                when (this) {
                    CameraMethodCall.RecognizeRegistrationCard -> {
                        // Each fixed code matches what documentCodeOf returns for the matching
                        // data type, e.g. RecognizeDriverLicenseCard sends "01", the code
                        // DriverLicenseData maps back to.
                        launchOcrPreview("00")
                    }
                    CameraMethodCall.RecognizeDriverLicenseCard -> {
                        launchOcrPreview("01")
                    }
                    CameraMethodCall.RecognizeAlienRegistrationCardFront -> {
                        launchOcrPreview("02")
                    }
                    CameraMethodCall.RecognizeInternalPassport -> {
                        launchOcrPreview("03")
                    }
                    CameraMethodCall.RecognizeForeignPassport -> {
                        launchOcrPreview("04")
                    }
                    CameraMethodCall.RecognizeGeneralDocument -> {
                        // Arguments must be a HashMap holding a String under documentCode;
                        // otherwise the casts throw.
                        val documentCode =
                            (call.arguments as HashMap<*, *>)["documentCode"] as String
                        Log.d(TAG, "RecognizeGeneralDocument $documentCode")
                        launchOcrPreview(documentCode)
                    }
                    CameraMethodCall.CaptureDocument -> {
                        val documentCode =
                            (call.arguments as HashMap<*, *>)["documentCode"] as String
                        // Also kept on the enum entry, because onAlienRegistrationCardBackResult
                        // answers through ticket rather than through pendingResult.
                        CameraMethodCall.CaptureDocument.ticket = result
                        dispatchTakePictureIntent(
                            result = result,
                            documentCode = documentCode,
                            launcher = captureAlienRegistrationCardBack,
                        )
                    }
                    // Same camera flow as CaptureDocument, but through takePicture, whose callback
                    // answers pendingResult with code "99".
                    CameraMethodCall.CaptureGeneralDocument -> {
                        val documentCode =
                            (call.arguments as HashMap<*, *>)["documentCode"] as String
                        dispatchTakePictureIntent(
                            result = result,
                            documentCode = documentCode,
                            launcher = takePicture,
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Creates an empty file in the cache directory and records its path. createTempFile puts a
     * random part between prefix and suffix, so documentCode "05" gives a name like
     * document_05123456.jpg; it throws IOException if the file cannot be made.
     */
    private fun createImageFile(documentCode: String): File {
        val storageDir: File = applicationContext.cacheDir
        return File.createTempFile(
            "document_$documentCode",
            ".jpg",
            storageDir,
        ).apply {
            imagePath = absolutePath
        }
    }

    /**
     * The code travels as the document_code extra, and the activity's answer arrives in
     * onRecognizeResult through recognizeResult.
     */
    private fun launchOcrPreview(documentCode: String) {
        Intent(applicationContext, OcrPreviewActivity::class.java).also {
            it.putExtra("document_code", documentCode)
            recognizeResult.launch(it)
        }
    }

    /**
     * Replies at once only when no camera app resolves the intent; once the camera is launched,
     * the reply is left to the launcher's callback.
     */
    private fun dispatchTakePictureIntent(
        result: MethodChannel.Result,
        documentCode: String,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        val context = applicationContext
        val packageManager: PackageManager = context.packageManager

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no app handles image capture, and then nothing is
        // launched and a failure reply is sent.
        takePictureIntent.resolveActivity(packageManager)?.also {
            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile(documentCode)
            } catch (e: IOException) {
                Log.d(TAG, "dispatchTakePictureIntent $e")
                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // This file URI only feeds the log; the camera gets the content URI from
                // getFileUri, because another app can be granted access to a content URI but not
                // to a raw path.
                val uri = photoFile.toURI()
                Log.d(TAG, "file is exist ${photoFile.exists()}, uri = $uri")
                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    getFileUri(context, photoFile),
                )
                // The camera writes into photoFile, so the callbacks report imagePath instead of
                // reading the returned intent.
                launcher.launch(takePictureIntent)
            }
        } ?: result.success(
            DocumentMethodChannelResponse(
                false, OcrResponse("-1", EmptyCardData())
            ).toJSonString()
        )
    }

    /**
     * With RESULT_OK and data, the reply is true with the code documentCodeOf derives from the
     * ocr_result parcelable, or true with "-1" and EmptyCardData if that extra is absent. Any
     * other result code replies false with "-1".
     */
    private fun onRecognizeResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "recognizeResult $it")
            it.data?.let { intent ->
                val documentData: DocumentData? = intent.getParcelableExtra("ocr_result")
                Log.d(TAG, "recognizeResult $documentData")
                pendingResult?.success(
                    DocumentMethodChannelResponse(
                        true, OcrResponse(
                            documentCodeOf(documentData),
                            documentData ?: EmptyCardData(),
                        )
                    ).toJSonString()
                )
            }
        } else {
            Log.d(TAG, "recognizeResult")
            pendingResult?.success(
                DocumentMethodChannelResponse(
                    false, OcrResponse("-1", EmptyCardData())
                ).toJSonString()
            )
        }
        Log.d(TAG, "recognizeResult ticket status = ${pendingResult == null}")
    }

    /**
     * RESULT_OK replies with code "02" and the captured path. Any other result answers the
     * ticket with code "-1".
     */
    private fun onAlienRegistrationCardBackResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "captureAlienRegistrationCardBack $it")
            CameraMethodCall.CaptureDocument.ticket?.success(
                DocumentMethodChannelResponse(
                    true, OcrResponse(
                        "02",
                        AlienRegistrationCardBackData(imagePath),
                    )
                ).toJSonString()
            )
        } else {
            CameraMethodCall.CaptureDocument.ticket?.success(
                DocumentMethodChannelResponse(
                    false, OcrResponse("-1", EmptyCardData())
                ).toJSonString()
            )
        }
    }

    /**
     * RESULT_OK replies with code "99" and the captured path, and any other result with code "-1".
     */
    private fun onTakePictureResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "takePicture $it")
            pendingResult?.success(
                DocumentMethodChannelResponse(
                    true, OcrResponse(
                        "99",
                        GeneralDocumentData(imagePath),
                    )
                ).toJSonString()
            )
        } else {
            pendingResult?.success(
                DocumentMethodChannelResponse(
                    false, OcrResponse("-1", EmptyCardData())
                ).toJSonString()
            )
        }
    }

    /**
     * Reverses the codes sent in onMethodCall by data type, e.g. ForeignPassportData gives "04";
     * null or any other type falls to "-1".
     */
    private fun documentCodeOf(documentData: DocumentData?) = when (documentData) {
        is RegistrationCardData -> "00"
        is DriverLicenseData -> "01"
        is AlienRegistrationCardFrontData -> "02"
        is InternalPassportData -> "03"
        is ForeignPassportData -> "04"
        is GeneralDocumentData -> "99"
        else -> "-1"
    }

    /**
     * getUriForFile throws IllegalArgumentException unless the authority names a FileProvider
     * whose configured paths cover the cache file.
     */
    private fun getFileUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "com.weldano.myinitial.fileprovider", file)
    }

    companion object {
        private const val TAG = "CameraMethodChannelHandler"
    }
}
