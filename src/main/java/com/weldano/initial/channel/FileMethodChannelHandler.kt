/*
 * Copies a local file into a document the user creates through the system create-document picker,
 * then answers the pending Flutter call. onCreate must run first, registering copyLauncher under
 * the key "copyFile". onMethodCall then stores the result, source file and notification flag and
 * launches the picker, and copyFileToUri reads those fields back when the picker returns. Only the
 * latest request is held, so a second call before the picker returns replaces the first one's
 * result and file.
 */
package com.weldano.initial.channel

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts.CreateDocument
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.sdk.keystoredid.initialdidassociation.ContextHolder
import com.weldano.initial.common.model.MethodChannelResponse
import com.weldano.myinitial.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.NoSuchElementException

class FileMethodChannelHandler(applicationContext: Context, private val registry: ActivityResultRegistry)
                                            :MethodChannel.MethodCallHandler, DefaultLifecycleObserver {
    companion object {
        private const val TAG = "FileMethodChannelHandler"

        /**
         * Runs as the picker callback. A null uri (picker cancelled) or an IOException leaves the
         * failure response with an empty payload; otherwise the file is streamed into the uri
         * opened in "w" mode, an optional notification is posted, and the uri is returned.
         */
        fun copyFileToUri(handler: FileMethodChannelHandler, uri: Uri?) {
            val pendingResult = handler.pendingResult
            var response = MethodChannelResponse(false, "").toJSonString()
            if (uri != null) {
                try {
                    FileInputStream(handler.sourceFile).use { input ->
                        handler.appContext.contentResolver.openFileDescriptor(uri, "w").use {
                            FileOutputStream(it?.fileDescriptor).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                    if (handler.notifyOnComplete) {
                        handler.showDownloadCompleteNotification(handler.appContext, uri)
                    }
                    response = MethodChannelResponse(true, uri).toJSonString()

                } catch (io: IOException) {
                    // a failed copy is answered with the failure response
                }
            }
            // Sends one reply per picker result; nothing is sent if no call is pending.
            pendingResult?.success(response)

        }
    }

    private val appContext: Context = applicationContext
    /**
     * Set in onCreate; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var copyLauncher: ActivityResultLauncher<String>
    private var sourceFile: File? = null
    private var pendingResult: MethodChannel.Result? = null
    /**
     * True only when the caller supplied a non-empty file name.
     */
    private var notifyOnComplete = false

    /**
     * Channels exist only from API 26; re-creating an existing channel has no effect, so this can
     * run before every notification.
     */
    private fun createNotificationChannel2() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "파일 다운로드"
            val descriptionText = "파일 다운로드"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("initial-file-channel", channelName, importance).apply {
                description = descriptionText
            }

            val notificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

        }
    }

    private fun showDownloadCompleteNotification(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            val mime = MimeTypeMap.getSingleton()
            // The type is whatever MimeTypeMap gives for the "pdf" extension, regardless of the
            // copied file's name.
            setDataAndType(uri, mime.getMimeTypeFromExtension("pdf"))
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // Persists read access to the document so the notification's viewer intent can still open
        // it later.
        ContextHolder.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // FLAG_IMMUTABLE keeps the wrapped intent from being altered by the app that fires it.
        val pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        createNotificationChannel2()
        var builder = NotificationCompat.Builder(appContext, "initial-file-channel")
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.gov_doc_download_notification_title))
            .setContentText(context.getString(R.string.gov_doc_download_msg_download_complete))
            .setPriority(0)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        with(NotificationManagerCompat.from(context)) {
            val notification = builder.build()
            // FLAG_NO_CLEAR keeps it from being swept by clear-all, while setAutoCancel still
            // removes it when tapped.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
            // A fixed id means each new download notification replaces the previous one.
            val notificationId = 220117
            notify(notificationId, notification)
        }
    }


    /**
     * Matches the call name against FileMethod entries; an unknown name throws
     * NoSuchElementException instead of replying.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        for (m in FileMethod.values()) {
            if (m.methodName == call.method) {
                // Stored before launching the picker because the reply is sent later from
                // copyFileToUri.
                pendingResult = result
                when (m) {
                    FileMethod.CopyFile -> {
                        // Arguments must be a map holding a String sourcePath; fileName may be
                        // absent.
                        val args = call.arguments as HashMap<*, *>
                        val sourcePath = args["sourcePath"] as String
                        // Example: a null or "" fileName suggests "wallet.backup" and posts no
                        // notification; "a.pdf" is suggested as given and notifies on completion.
                        var fileName = args["fileName"] as String?
                        if (fileName.isNullOrEmpty()) {
                            notifyOnComplete = false
                            fileName = "wallet.backup"
                        }
                        else {
                            notifyOnComplete = true
                        }
                        sourceFile = File(sourcePath)
                        copyLauncher.launch(fileName)
                    }
                }
                return
            }
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    override fun onCreate(owner: LifecycleOwner) {

        copyLauncher = registry.register("copyFile", CreateDocument("*/*")) { uri -> copyFileToUri(this, uri) }
    }
}
