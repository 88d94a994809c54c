/*
 * Answers Flutter method-channel calls with Android platform services: each call name is matched
 * to an AndroidMethodCall entry, and every branch replies with a JSON string built by
 * MethodChannelResponse, whose first argument marks success. Most branches reply at once.
 * Permission requests instead store the Result in pendingResult and reply from the launcher
 * callback registered in onCreate, so the lifecycle observer must be attached and created before
 * such a request arrives. The class can also wipe the app's cache and data directories, deleting
 * each tree depth-first.
 */
package com.weldano.initial.channel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldano.initial.common.model.AndroidIntentResponse
import com.weldano.initial.common.model.MethodChannelResponse
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException
import java.net.URISyntaxException

class AndroidChannel(
    private val context: Context,
    private val registry: ActivityResultRegistry
) : MethodChannel.MethodCallHandler, DefaultLifecycleObserver {

    /**
     * Set in onCreate; reading it before then makes the lateinit access throw.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Holds the most recent permission request's result so the asynchronous permission callback can
     * answer it. Each new permission request overwrites it.
     */
    private var pendingResult: MethodChannel.Result? = null

    /**
     * Returns true only if every entry under the data directory was deleted; the cache result is
     * not counted. A data directory that cannot be listed gives false, and an empty one gives true
     * because all on an empty list is true. Any exception is printed and reported as false.
     */
    fun clearAppData(context: Context): Boolean {
        return try {
            // clear all application data folders individually
            deleteRecursively(context.cacheDir)
            // map runs to completion before all, so every child is tried even after one fails.
            context.dataDir.listFiles()?.map { deleteRecursively(it) }?.all { it } ?: false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Deletes children first, because a directory must be empty before delete can remove it. It
     * returns false at the first child that fails and leaves the rest. A null path, or one that is
     * neither file nor directory, gives false.
     */
    fun deleteRecursively(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success = deleteRecursively(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) dir.delete() else false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The callback receives a map from permission name to granted flag and forwards it to
        // handlePermissionResult.
        permissionLauncher = registry.register(
            "requestPermission",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { handlePermissionResult(this, it) }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        // first throws NoSuchElementException when no entry matches the method name.
        val androidMethodCall = AndroidMethodCall.values().first { it.methodName == call.method }

        when (androidMethodCall) {
            AndroidMethodCall.GetCurrentScheme -> {
                try {
                    val keyword = call.argument<String>("url")
                    // URI_INTENT_SCHEME parses intent-style URIs, and a missing url is parsed as
                    // an empty string. The reply carries the intent's data string and target
                    // package.
                    val intent = Intent.parseUri(keyword ?: "", Intent.URI_INTENT_SCHEME)
                    result.success(
                        MethodChannelResponse(
                            true,
                            AndroidIntentResponse(intent.dataString, intent.`package`)
                        )
                            .toJSonString()

                    )
                } catch (e: URISyntaxException) {
                    result.success(
                        MethodChannelResponse(
                            false,
                            e.message
                        ).toJSonString()
                    )
                } catch (e: ActivityNotFoundException) {
                    result.success(
                        MethodChannelResponse(false, e.message).toJSonString()
                    )
                }
            }

            AndroidMethodCall.DeleteAll -> {
                val clearResult = clearAppData(context)

                // The response is marked successful even when clearing fails; the Boolean inside
                // tells whether it worked.
                result.success(MethodChannelResponse(true, clearResult).toJSonString())
            }

            AndroidMethodCall.BuildVersionSdkInt -> {
                result.success(
                    MethodChannelResponse(true, Build.VERSION.SDK_INT).toJSonString()
                )
            }

            AndroidMethodCall.RequestPermissions -> {
                val requiredPermission = call.argument<List<String>>("requiredPermissions")

                // A missing list is answered at once with an empty map; otherwise the Result waits
                // for the launcher callback.
                if (requiredPermission == null) {
                    result.success(MethodChannelResponse(false, emptyMap<String, Boolean>()).toJSonString())
                    return
                }

                pendingResult = result
                permissionLauncher.launch(requiredPermission.toTypedArray())
            }

            AndroidMethodCall.IsNfcEnabled -> {
                val nfcManager = context.getSystemService(NfcManager::class.java)

                // With no NFC service the reply is a failed response; a missing default adapter
                // gives a successful response holding false.
                if (nfcManager == null) {
                    result.success(MethodChannelResponse(false, false).toJSonString())
                    return
                }

                result.success(
                    MethodChannelResponse(true, nfcManager.defaultAdapter?.isEnabled == true).toJSonString()
                )
            }

            AndroidMethodCall.OpenSetting -> {
                val intentString = call.argument<String>("intent") ?: run {
                    result.success(MethodChannelResponse(false, false).toJSonString())
                    return
                }

                // The argument is used as an intent action. FLAG_ACTIVITY_NEW_TASK is required to
                // start an activity from a non-Activity context.
                val intent = Intent(intentString).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    result.success(MethodChannelResponse(false, false).toJSonString())
                    return
                }

                result.success(MethodChannelResponse(true, true).toJSonString())
            }

            AndroidMethodCall.LaunchWithPackageName -> {
                try {
                    val packageName = call.argument<String>("packageName") ?: ""
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry or is not visible, an empty name included; that case replies false.
                    val intent = context.packageManager.getLaunchIntentForPackage(packageName)?.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    if (intent == null) {
                        result.success(MethodChannelResponse(false, false).toJSonString())
                        return
                    }

                    context.startActivity(intent)
                    result.success(MethodChannelResponse(true, true).toJSonString())
                } catch (e: ActivityNotFoundException) {
                    result.success(
                        MethodChannelResponse(false, e.message).toJSonString()
                    )
                }


            }

            AndroidMethodCall.GetSupportedAbis -> {
                // Each ABI name is passed through unchanged, in the device's preference order.
                val supportedAbis = Build.SUPPORTED_ABIS.map { abi ->
                    "supported abis : $abi"
                    abi
                }

                result.success(
                    MethodChannelResponse(true, supportedAbis).toJSonString()
                )
            }
        }
    }

    companion object {
        private const val TAG = "AndroidChannel"

        fun handlePermissionResult(android: AndroidChannel, responseMap: Map<String, Boolean>) {
            sendPermissionResult(android, responseMap)
        }

        fun sendPermissionResult(
            android: AndroidChannel,
            responseMap: Map<String, Boolean>
        ) {
            // If serialization fails, the caller still gets an answer: a failed response with an
            // empty map.
            val response: String = try {
                MethodChannelResponse(true, responseMap).toJSonString()
            } catch (e: IOException) {
                MethodChannelResponse(false, emptyMap<String, Boolean>()).toJSonString()
            }

            android.pendingResult?.success(response)
            // Cleared after answering because a Flutter Result may be answered only once; a later
            // callback then finds null and does nothing.
            android.pendingResult = null
        }
    }
}
