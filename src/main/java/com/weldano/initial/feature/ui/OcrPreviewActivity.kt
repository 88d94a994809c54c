/*
 * Captures an identity card, passport or paper document with the camera, runs OCR on it and
 * returns the parsed data to the caller as the activity result. onCreate builds an
 * OcrParametersModel from the "document_code" extra and the screen size, then sets up the views, a
 * CameraPreviewInterface and the recognition profile. A recognition ends in one of two ways:
 * through preview recognition (PreviewRecognizeCallback), or through a captured picture handed to
 * a RecognizeInterface (MoveToRecognizeCallback, then OcrRecognizeFinishListener). Both paths call
 * buildRecognitionResult, which turns the shared RecognizeResult into a DocumentData or an error.
 * A document posted to viewModel.documentLive finishes the activity with RESULT_OK, while error
 * messages go to stringLive as the top guide text.
 */
package com.weldano.initial.feature.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.quariro.mobile.data.MIDReaderProfile
import com.quariro.mobile.data.RecognizeResult
import com.quariro.mobile.recogdemolib.CameraPreviewInterface
import com.quariro.mobile.recogdemolib.RecognizeInterface
import com.quariro.mobile.view.overlay.CameraOverlayView
import com.weldano.initial.feature.domain.entity.AlienRegistrationCardFrontData
import com.weldano.initial.feature.domain.entity.DocumentData
import com.weldano.initial.feature.domain.entity.DriverLicenseData
import com.weldano.initial.feature.domain.entity.ForeignPassportData
import com.weldano.initial.feature.domain.entity.GeneralDocumentData
import com.weldano.initial.feature.domain.entity.InternalPassportData
import com.weldano.initial.feature.domain.entity.OcrDocumentCode
import com.weldano.initial.feature.domain.entity.OcrParametersModel
import com.weldano.initial.feature.domain.entity.RecognitionError
import com.weldano.initial.feature.domain.entity.RegistrationCardData
import com.weldano.myinitial.R

import app.ocr.params.OcrParametersProvider
import app.camera.overlay.GuideOverlayView
import app.document.viewmodel.DocumentViewModel

import java.io.File

class OcrPreviewActivity : AppCompatActivity() {

    /**
     * Carries two LiveData values: stringLive drives the top guide text and documentLive carries
     * the finished document. It is assigned in onCreate after ocrParams, and the nested callbacks
     * post to it.
     */
    lateinit var viewModel: DocumentViewModel

    private lateinit var takePictureButton: MaterialButton
    private lateinit var cameraOverlayView: GuideOverlayView

    private lateinit var changeShootModeButton: View

    /**
     * Stays null until setupCameraPreview runs, and that method replaces it on every rebuild, so
     * the lifecycle methods reach it only through safe calls.
     */
    private var cameraPreviewInterface: CameraPreviewInterface? = null
    /**
     * Set only while a captured picture is being recognized. It is destroyed and cleared when
     * recognition finishes, when the preview is rebuilt and in onDestroy.
     */
    private var recognizeInterface: RecognizeInterface? = null
    private lateinit var ocrParams: OcrParametersModel

    private lateinit var idShootContainer: View
    private lateinit var generalShootContainer: View

    /**
     * Each callback is created once, holds this activity, and is passed unchanged to every
     * CameraPreviewInterface that setupCameraPreview builds.
     */
    private val moveToRecognizeCallback = MoveToRecognizeCallback(this)
    private val switchModeCallback: CameraPreviewInterface.SwitchModeCallbackListener = SwitchModeCallback(this)
    private val previewRecognizeCallback = PreviewRecognizeCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_preview)
        enableFullScreen()

        // Without a document code the activity cancels at once and returns, so ocrParams is never
        // left uninitialized for setupUi to read.
        val documentCode = intent.getStringExtra("document_code")
        if (documentCode == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        } else {
            // The display size in pixels is passed to createOcrParameters together with the code.
            val metrics = resources.displayMetrics
            ocrParams = OcrParametersProvider()
                .createOcrParameters(documentCode, metrics.widthPixels, metrics.heightPixels)
        }
        viewModel = ViewModelProvider(this).get(DocumentViewModel::class.java)

        // This order is required: setupCameraPreview passes takePictureButton and
        // cameraOverlayView to initLayout, and both lateinit fields are assigned only in setupUi.
        setupUi()
        setupCameraPreview()
        setupCameraProfile()
    }

    private fun enableFullScreen() {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        // From API 30 the bars are hidden through the insets controller, and a swipe shows them
        // only for a moment. Older versions use the deprecated systemUiVisibility and
        // translucent-navigation flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
            insetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * For a configuration change the activity handles itself, the preview's resume path runs again
     * instead of the activity being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        cameraPreviewInterface?.onResume()
    }

    /**
     * Copies the guide view's new bounds into the overlay's guide size after each layout pass, so
     * the overlay frame follows the see-through view whose ratio and width setupUi sets. The old
     * bounds are ignored.
     */
    private class OverlayLayoutListener(
        private val parentActivity: OcrPreviewActivity
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            parentActivity.cameraOverlayView.setGuideSize(left, top, right, bottom)
        }
    }

    private class ChangeShootModeClickListener(
        private val parentActivity: OcrPreviewActivity
    ) : View.OnClickListener {

        /**
         * The button is hidden in both branches. For a plastic ID, only the current preview is
         * disabled. Otherwise ocrParams switches to ID shoot mode and the preview is rebuilt,
         * because setupCameraPreview reads the resolution and OCR type from ocrParams only when it
         * constructs the camera.
         */
        override fun onClick(v: View) {
            v.visibility = View.GONE
            if (parentActivity.ocrParams.isPlasticId()) {
                parentActivity.cameraPreviewInterface?.setDisablePreview(true)
            } else {
                parentActivity.ocrParams.changeIdShootMode(true)
                parentActivity.takePictureButton.visibility = View.VISIBLE
                v.visibility = View.GONE
                parentActivity.viewModel.stringLive.setValue(parentActivity.getString(parentActivity.ocrParams.topMessageId))
                parentActivity.setupCameraPreview()
            }
        }
    }

    private class CancelClickListener(
        private val parentActivity: OcrPreviewActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            parentActivity.setResult(Activity.RESULT_CANCELED)
            parentActivity.finish()
        }
    }

    /**
     * The capture button and top text view ids come from ocrParams, so the layout must contain
     * whichever views the parameters name.
     */
    private fun setupUi() {
        takePictureButton = findViewById(ocrParams.captureButton)

        val topTextView = findViewById<TextView>(ocrParams.topTextViewId)
        findViewById<TextView>(R.id.txt_bottom_id_type).setText(
            if (ocrParams.isId()) R.string.sc_msg_taking_guide_for_id_card
            else R.string.sc_msg_taking_guide_for_certification
        )
        // Both observers are tied to this activity's lifecycle. The setValue on the next line
        // shows the document's opening message right away.
        viewModel.stringLive.observe(this) { message -> topTextView.text = message }
        viewModel.stringLive.setValue(getString(ocrParams.topMessageId))
        // Any document posted to documentLive ends the screen, because onRecognitionFinished calls
        // finish.
        viewModel.documentLive.observe(this) { result -> onRecognitionFinished(result) }

        // The overlay is created in code and is attached to the camera layout by initLayout in
        // setupCameraPreview.
        cameraOverlayView = GuideOverlayView(this)

        val cardIdShowThrough = findViewById<View>(R.id.view_guide)

        idShootContainer = findViewById(R.id.group_id_type)
        generalShootContainer = findViewById(R.id.group_document_type)

        // The see-through view takes the document's aspect ratio and width percentage from
        // ocrParams. OverlayLayoutListener then copies its resulting bounds into the overlay.
        val layoutParams = (cardIdShowThrough.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.dimensionRatio = ocrParams.dimensionRatio
        layoutParams.matchConstraintPercentWidth = ocrParams.percentWidth
        cardIdShowThrough.layoutParams = layoutParams
        cardIdShowThrough.addOnLayoutChangeListener(OverlayLayoutListener(this))

        changeShootModeButton = findViewById(R.id.btn_change_shoot_mode_id_type)
        changeShootModeButton.setOnClickListener(ChangeShootModeClickListener(this))

        // Preview-recognition documents show the ID group and get the edge-found callback, which
        // drives the guide message. Other documents use manual capture: the capture button and
        // document group are shown, and the mode switch button is hidden.
        if (ocrParams.usePreviewRecognition) {
            idShootContainer.visibility = View.VISIBLE
            generalShootContainer.visibility = View.GONE
            cameraOverlayView.setFoundEdgeCallbackListener(FoundEdgeCallback(this))
        } else {
            takePictureButton.visibility = View.VISIBLE
            idShootContainer.visibility = View.GONE
            generalShootContainer.visibility = View.VISIBLE

            changeShootModeButton.visibility = View.GONE
        }

        val cancelButton = findViewById<ImageButton>(R.id.btn_cancel)
        cancelButton.setOnClickListener(CancelClickListener(this))
    }

    /**
     * Tears down any existing preview and pending recognizer before building a new one. This way
     * the second call, made by the mode-switch click, leaves just one live preview and no stale
     * recognizer.
     */
    private fun setupCameraPreview() {
        cameraPreviewInterface?.onPause()
        cameraPreviewInterface?.release()
        val recognizer = recognizeInterface
        if (recognizer != null) {
            recognizer.onDestroy()
            recognizeInterface = null
        }

        cameraPreviewInterface = CameraPreviewInterface(this, moveToRecognizeCallback)

        cameraPreviewInterface?.setPictureDesireResolution(ocrParams.getPictureDesireResolution())
        cameraPreviewInterface?.setTakePictureDelayTime(0)
        cameraPreviewInterface?.setAutoCaptureWaitTime(0)
        cameraPreviewInterface?.setRecogType(ocrParams.getOcrType())
        cameraPreviewInterface?.setSwitchModeCallbackListener(switchModeCallback)

        // Only in this mode do results arrive through previewRecognizeCallback. Otherwise they
        // arrive only after a capture, through moveToRecognizeCallback.
        if (ocrParams.usePreviewRecognition) {
            cameraPreviewInterface?.setPreviewPictureRecogEnable(true)
            cameraPreviewInterface?.setPreviewRecognizeListener(previewRecognizeCallback)
        }

        cameraPreviewInterface?.onCreate()
        // Binds the capture button and the overlay to the preview hosted in lyt_camera_preview.
        cameraPreviewInterface?.initLayout(
            takePictureButton,
            cameraOverlayView,
            R.id.lyt_camera_preview
        )
    }

    /**
     * Writes the recognition settings into the profile object that MIDReaderProfile.getInstance
     * returns. Debug output, image saving and encrypted image or text data are off; manual crop,
     * portrait screen and edge finding on the preview are on.
     */
    private fun setupCameraProfile() {
        val midReaderProfile = MIDReaderProfile.getInstance()

        midReaderProfile.DEBUGABLE = false
        midReaderProfile.SAVE_IMAGE = false
        midReaderProfile.NEED_ENC_IMAGE_DATA = false
        midReaderProfile.NEED_ENC_TEXT_DATA = false

        midReaderProfile.SET_USE_MANUAL_CROP = true
        midReaderProfile.SET_USER_SCREEN_PORTRAIT = true

        midReaderProfile.ENC_FILE_NAME = "inzi_enc_qa.dat"
        midReaderProfile.ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_AES256
        midReaderProfile.NO_RRN = false

        midReaderProfile.SAVE_IMAGE_MODE = false

        midReaderProfile.CHECK_VALIDATION = false

        midReaderProfile.PASS_FRAMES_PER_USE = 5

        midReaderProfile.FIND_EDGE_ON_PREVIEW = true
        midReaderProfile.OCR_SUITABLE_SENSITIVITY = 0
    }

    private fun onRecognitionFinished(result: DocumentData) {
        // putExtra compiles here only because DocumentData is Parcelable or Serializable, and the
        // caller reads the result back under "ocr_result".
        val intent = Intent().also { it.putExtra("ocr_result", result) }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reads the RecognizeResult singleton that the recognition library filled and branches on
     * retValue. On success it first checks the recognized type against ocrParams, then builds the
     * entity matching the document code. Failures the user should see become RecognitionError with
     * a localized message; other exceptions, such as I/O errors from saveToCache, are returned as
     * they are. Both recognition paths call this method.
     */
    private fun buildRecognitionResult(): Result<DocumentData> {
        val recogData = RecognizeResult.getInstance()

        try {
            return when (recogData.retValue) {
                // recognition succeeded
                353637664 -> {
                    // Rejects a result of another kind than expected, such as a different card
                    // scanned in this flow. The message inserts the document's name from
                    // errorMessageId.
                    if (!ocrParams.checkResultType(recogData.recogType)) {
                        val desc = getString(
                            R.string.sc_msg_error_ocr_not_target_result_type,
                            getString(ocrParams.errorMessageId)
                        )
                        return Result.failure(RecognitionError(desc))
                    }

                    try {
                        // first throws NoSuchElementException when no enum entry has this code.
                        // The catch below turns that into Result.failure, which the callers show
                        // as a toast.
                        val document = OcrDocumentCode.values()
                            .first { it.code == ocrParams.documentCode }

                        when (document) {
                            OcrDocumentCode.RegistrationCard -> {
                                val result = recogData.idCardRecognizeResult
                                val rrn = result.rrn
                                val name = result.name
                                val address = result.address
                                val date = result.date
                                val issueOffice = result.issueOffice
                                // Each card branch compresses its result image to a cache JPEG and
                                // stores only the file path in the entity.
                                val imagePath1 = recogData.getRecogResultImage(
                                    6,
                                    12,
                                    0
                                ).saveToCache()
                                    .absolutePath

                                val data = RegistrationCardData(
                                    rrn,
                                    name,
                                    address,
                                    date,
                                    issueOffice,
                                    imagePath1
                                )
                                Result.success(data)
                            }
                            OcrDocumentCode.DriverLicenseCard -> {
                                val result = recogData.idCardRecognizeResult
                                val file = recogData.getRecogResultImage(
                                    6,
                                    12,
                                    0
                                ).saveToCache()
                                val data = DriverLicenseData(result, file.absolutePath)
                                Result.success(data)
                            }
                            OcrDocumentCode.InternalPassport -> {
                                val result = recogData.passportRecognizeResult
                                if (result == null) {
                                    val desc = getString(R.string.sc_msg_error_ocr_recognize_fail)
                                    return Result.failure(RecognitionError(desc))
                                }
                                // The internal passport flow accepts only passports whose
                                // issueCountry is exactly "KOR", and the foreign passport branch
                                // below accepts only the rest. A "KOR" passport scanned in the
                                // foreign flow therefore fails with the not-target message.
                                if ("KOR" != result.issueCountry) {
                                    val desc = getString(
                                        R.string.sc_msg_error_ocr_not_target_result_type,
                                        getString(ocrParams.errorMessageId)
                                    )
                                    return Result.failure(RecognitionError(desc))
                                }

                                // The two passport branches differ only in the second boolean
                                // passed to getRecogResultImage.
                                val file = recogData.getRecogResultImage(
                                    false,
                                    true,
                                    true,
                                    true,
                                    Color.BLACK
                                ).saveToCache()
                                val data = InternalPassportData(result, file.absolutePath)
                                Result.success(data)
                            }
                            OcrDocumentCode.ForeignPassport -> {
                                val result = recogData.passportRecognizeResult
                                if (result == null) {
                                    val desc = getString(R.string.sc_msg_error_ocr_recognize_fail)
                                    return Result.failure(RecognitionError(desc))
                                }
                                if ("KOR" == result.issueCountry) {
                                    val desc = getString(
                                        R.string.sc_msg_error_ocr_not_target_result_type,
                                        getString(ocrParams.errorMessageId)
                                    )
                                    return Result.failure(RecognitionError(desc))
                                }

                                val file = recogData.getRecogResultImage(
                                    false,
                                    false,
                                    true,
                                    true,
                                    Color.BLACK
                                ).saveToCache()
                                val data = ForeignPassportData(result, file.absolutePath)
                                Result.success(data)
                            }
                            OcrDocumentCode.AlienRegistrationCard -> {
                                val result = recogData.etcIDCardRecognizeResult
                                if (result == null) {
                                    val desc = getString(R.string.sc_msg_error_ocr_recognize_fail)
                                    return Result.failure(RecognitionError(desc))
                                }

                                val file = recogData.getRecogResultImage(
                                    6,
                                    12,
                                    0
                                ).saveToCache()
                                val data = AlienRegistrationCardFrontData(result, file.absolutePath)
                                Result.success(data)
                            }
                            OcrDocumentCode.FamilyRelationshipCertificate,
                            OcrDocumentCode.BusinessLicense -> {
                                // General documents get no field extraction: only the saved image
                                // path is returned.
                                val file = recogData.getRecogResultImage(true).saveToCache()
                                val data = GeneralDocumentData(file.absolutePath)
                                Result.success(data)
                            }
                            else -> error("Can not determined document (${ocrParams.documentCode})")
                        }
                    } catch (e: Exception) {
                        // Exceptions caught here are returned as failures. Unless they are
                        // RecognitionError, the callers show them as a toast instead of as guide
                        // text.
                        Result.failure(e)
                    }
                }
                // document is not inside the guide frame
                707275328 -> {
                    val desc = getString(
                        R.string.sc_msg_error_ocr_guide_in,
                        getString(ocrParams.errorMessageId)
                    )
                    Result.failure(RecognitionError(desc))
                }
                else -> {
                    // Any other return value gets the generic recognition-failed message.
                    val desc = getString(R.string.sc_msg_error_ocr_recognize_fail)
                    Result.failure(RecognitionError(desc))
                }
            }
        } finally {
            // Runs on every exit, including the early returns inside the branches, so the next
            // recognition starts from cleared result data.
            recogData.cleanRecogData()
        }
    }

    /**
     * createTempFile adds a unique part between prefix and suffix, so for a code "X" each call
     * creates a new file named "document_X", some digits, then ".jpg" in the cache dir. use closes
     * the stream even if compress throws, and the exception then reaches the catch in
     * buildRecognitionResult.
     */
    private fun Bitmap.saveToCache(): File {
        val file: File = File.createTempFile(
            "document_${ocrParams.documentCode}",
            ".jpg",
            applicationContext.cacheDir
        )
        file.outputStream().use {
            this.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return file
    }

    private class FoundEdgeCallback(
        private val activity: OcrPreviewActivity
    ) : CameraOverlayView.FoundEdgeCallbackListener {

        /**
         * Holds the time of the last found edge or the last shown message. It is null until the
         * first callback.
         */
        private var lastEdgeFoundTime: Long? = null

        /**
         * A found edge only records the time. A miss shows the guide message when more than 2000
         * ms have passed, then restarts the window. Example: miss at 0 ms (time null) shows the
         * message; a miss at 1500 does not; a miss at 2100 shows it again; a success at 1900 would
         * have pushed the next shown message past 3900.
         */
        override fun callback(success: Boolean, foundEdge: Array<Point>?) {
            val time = System.currentTimeMillis()
            if (success) {
                lastEdgeFoundTime = time
            } else {
                val action = Runnable {
                    showGuideErrorMessage()
                }
                // show the guide message at most once every 2 seconds
                if (lastEdgeFoundTime == null || time.minus(lastEdgeFoundTime!!) > 2000) {
                    lastEdgeFoundTime = time
                    // LiveData.setValue must run on the main thread, so the message is posted
                    // there.
                    activity.runOnUiThread(action)
                }
            }
        }

        private fun showGuideErrorMessage() {
            activity.viewModel.stringLive.setValue(
                activity.getString(
                    R.string.sc_msg_error_ocr_guide_in,
                    activity.getString(activity.ocrParams.errorMessageId)
                )
            )
        }
    }

    private class SwitchModeCallback(
        private val activity: OcrPreviewActivity
    ) : CameraPreviewInterface.SwitchModeCallbackListener {

        /**
         * The UI reset is posted to the main thread, while preview recognition is disabled right
         * away on the calling thread.
         */
        override fun previewToManualCallback() {
            activity.runOnUiThread(Runnable { resetToIdMode() })

            activity.cameraPreviewInterface?.setPreviewPictureRecogEnable(false)
        }

        override fun manualToPreviewCallback() {
        }

        /**
         * Puts the screen into the same ID-mode state as the mode-switch click and also swaps the
         * shoot containers, but it does not rebuild the camera preview.
         */
        private fun resetToIdMode() {
            activity.ocrParams.changeIdShootMode(true)
            activity.takePictureButton.visibility = View.VISIBLE
            activity.viewModel.stringLive.setValue(activity.getString(activity.ocrParams.topMessageId))

            activity.idShootContainer.visibility = View.VISIBLE
            activity.generalShootContainer.visibility = View.GONE
            activity.changeShootModeButton.visibility = View.GONE
        }
    }

    private class PreviewRecognizeCallback(
        private val activity: OcrPreviewActivity
    ) : CameraPreviewInterface.PreviewRecognizeListener {

        /**
         * Gives the preview the overlay's guide rect and screen area before each recognition. MRZ
         * recognition also gets the overlay's MRZ rect.
         */
        override fun onRecognitionStarted() {
            activity.cameraPreviewInterface?.setGuideRect(
                activity.cameraOverlayView.guideRect,
                activity.cameraOverlayView.screenRoi
            )
            // MRZ recognition type
            if (activity.ocrParams.getOcrType() == 10) {
                activity.cameraPreviewInterface?.setMrzRoi(activity.cameraOverlayView.mrzRect)
            }
        }

        /**
         * On success the camera is paused so no further frames are processed, and the document is
         * posted on the main thread, where the observer finishes the activity. On failure the
         * message is shown, either as guide text or as a toast with a fallback text, and preview
         * recognition continues for another try.
         */
        override fun onRecognitionEnded() {
            val result = activity.buildRecognitionResult()
            if (result.isSuccess) {

                val data = result.getOrThrow()

                activity.cameraPreviewInterface?.onPause()

                val action = Runnable {
                    activity.viewModel.documentLive.setValue(data)
                    activity.viewModel.stringLive.setValue("")
                }
                activity.runOnUiThread(action)
            }

            val error = result.exceptionOrNull()
            if (error != null) {
                when (error) {
                    is RecognitionError -> {
                        val action = Runnable {
                            activity.viewModel.stringLive.setValue(error.message)
                        }
                        activity.runOnUiThread(action)
                    }
                    else -> {
                        val message = error.message
                            ?: activity.getString(R.string.sc_error_fail_save_image)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }

                activity.cameraPreviewInterface?.setContinuePreviewRecognition()
            }
        }
    }

    private class MoveToRecognizeCallback(
        private val activity: OcrPreviewActivity
    ) : CameraPreviewInterface.MoveToRecognizeActivityListener {

        /**
         * One finish listener is shared by every recognizer this callback creates.
         */
        private val recognizeFinishListener = OcrRecognizeFinishListener(activity)

        /**
         * Destroys any earlier recognizer first. MRZ recognition crops with the overlay's MRZ
         * rect, screen area and guide rect; other types use the picture ROI supplied by the
         * camera. The new recognizer is stored so that onFinish and onDestroy can release it.
         */
        override fun callback(pictureROI: Rect?, resultCode: Int) {
            activity.recognizeInterface?.onDestroy()

            val recognizer: RecognizeInterface
            // MRZ recognition type
            if (activity.ocrParams.getOcrType() == 10) {
                recognizer = RecognizeInterface(
                    activity,
                    activity.cameraOverlayView.mrzRect,
                    activity.ocrParams.getOcrType(),
                    recognizeFinishListener
                )
                recognizer.startRecognizeAutoCrop(
                    false,
                    activity.cameraOverlayView.screenRoi,
                    activity.cameraOverlayView.guideRect
                )
            } else {
                recognizer = RecognizeInterface(
                    activity,
                    pictureROI,
                    activity.ocrParams.getOcrType(),
                    recognizeFinishListener
                )
                recognizer.startRecognizeAutoCrop()
            }
            activity.recognizeInterface = recognizer
        }

        override fun onCameraStarted() {
        }
    }

    private class OcrRecognizeFinishListener(
        private val parentActivity: OcrPreviewActivity
    ) : RecognizeInterface.RecognizeFinishListener {

        /**
         * Releases the recognizer before reading the result. A document is posted to documentLive,
         * whose observer finishes the activity. An error is shown as guide text or as a toast, and
         * the camera is restarted so the user can capture again.
         */
        override fun onFinish(result: Int) {
            parentActivity.recognizeInterface?.onDestroy()
            parentActivity.recognizeInterface = null

            val recognitionResult = parentActivity.buildRecognitionResult()
            if (recognitionResult.isSuccess) {
                val result = recognitionResult.getOrThrow()
                parentActivity.viewModel.documentLive.setValue(result)
            }

            val error = recognitionResult.exceptionOrNull()
            if (error != null) {
                when (error) {
                    is RecognitionError -> {
                        val action = Runnable {
                            parentActivity.viewModel.stringLive.setValue(error.message)
                        }
                        parentActivity.runOnUiThread(action)
                    }
                    else -> {
                        val message = error.message
                            ?: parentActivity.getString(R.string.sc_error_fail_save_image)
                        Toast.makeText((parentActivity), message, Toast.LENGTH_SHORT).show()
                    }
                }
                parentActivity.cameraPreviewInterface?.onRestart()
            }
        }
    }

    /**
     * Releases the camera and any pending recognizer, so neither keeps running after the activity
     * is gone.
     */
    override fun onDestroy() {
        cameraPreviewInterface?.release()
        recognizeInterface?.onDestroy()
        recognizeInterface = null
        super.onDestroy()
    }

    override fun onPause() {
        // The camera is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the resumed state.
        cameraPreviewInterface?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        cameraPreviewInterface?.onResume()
    }

    companion object {

        private val TAG = OcrPreviewActivity::class.java.simpleName
    }
}
