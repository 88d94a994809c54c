/*
 * Answers Flutter method-channel calls for device details and keystore actions, replying with JSON
 * strings built by MethodChannelResponse(flag, payload).toJSonString(). onMethodCall dispatches on
 * the method name. The advertising-ID lookup runs on the io scheduler and replies on the main
 * thread, while keystore queries subscribe to Singles from KeystoreInitializer and reply through
 * the companion callbacks. Keystore outcomes, including failed Results and stream errors, are
 * always sent with result.success and a false flag; only the advertising-ID path uses
 * result.error.
 */
package com.weldano.initial.channel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.device.KeystoreInitializer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException
import com.weldano.initial.common.model.MethodChannelResponse
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.system.exitProcess
import org.json.JSONObject

class DeviceInfoChannelHandler(private val context: Context): MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "DeviceInfoChannelHandler"

        /**
         * Reports the failure as a channel error with the fixed code "9999", the message as text
         * and the localized message as details.
         */
        fun onGoogleIdError(result: MethodChannel.Result, e: Throwable) {
            result.error("9999", e.message, e.localizedMessage)
        }

        /**
         * Wraps the ID, which can be null, and the limit-ad-tracking flag in GoogleId so the
         * payload serializes as one object; call is not read.
         */
        fun onGoogleIdSuccess(call: MethodCall, result: MethodChannel.Result, adIdInfo: AdvertisingIdClient.Info) {
            val googleId = GoogleId(id = adIdInfo.id, isLimitAdTrackingEnabled = adIdInfo.isLimitAdTrackingEnabled)
            result.success(MethodChannelResponse(true, googleId).toJSonString())
        }

        /**
         * Blocking lookup: getAdvertisingIdInfo must not run on the main thread, which is why
         * onMethodCall wraps it in a Single subscribed on Schedulers.io().
         */
        fun getGoogleIdClient(handler: DeviceInfoChannelHandler): AdvertisingIdClient.Info {
            return AdvertisingIdClient.getAdvertisingIdInfo(handler.context)
        }

        /**
         * Stream errors become a normal success reply with flag false and payload false, so Dart
         * gets no channel error here.
         */
        fun onCreateKeystoreAccessTokenError(result: MethodChannel.Result, e: Throwable) {
            result.success(MethodChannelResponse(false, false).toJSonString())
        }


        fun onCreateKeystoreAccessTokenStatus(result: MethodChannel.Result, status: Result<Boolean>) {
            if (status.isSuccess) {
                result.success(MethodChannelResponse(true, status.getOrNull()).toJSonString())
            } else {
                // Expects the failure's cause to be an SSIKeystoreException; any other cause fails
                // the cast.
                val e: SSIKeystoreException = status.exceptionOrNull()!!.cause as SSIKeystoreException
                // JSONObject.quote escapes and wraps each value, so a code 12 becomes "12" inside
                // the hand-built JSON object.
                val error = "{ \"code\" : ${JSONObject.quote("${e.sdkErrorCode}")} , \"message\" : ${JSONObject.quote("${e.sdkErrorMessage}")}}"
                result.success(MethodChannelResponse(false, error).toJSonString())
            }
        }

        fun onCheckKeystoreAccessTokenError(result: MethodChannel.Result, e: Throwable) {
            result.success(MethodChannelResponse(false, false).toJSonString())
        }

        fun onCheckKeystoreAccessTokenStatus(result: MethodChannel.Result, status: Result<Boolean>) {
            if (status.isSuccess) {
                result.success(MethodChannelResponse(true, status.getOrNull()).toJSonString())
            } else {
                val e: SSIKeystoreException = status.exceptionOrNull()!!.cause as SSIKeystoreException
                // Same code/message object as the create-token path, with the values placed
                // straight between literal quotes.
                val error = "{ \"code\" : \"${e.sdkErrorCode}\" , \"message\" : \"${e.sdkErrorMessage}\"}"
                result.success(MethodChannelResponse(false, error).toJSonString())
            }
        }

        fun onAvailableKeystoreError(result: MethodChannel.Result, e: Throwable) {
            result.success(MethodChannelResponse(false, false).toJSonString())
        }

        fun onAvailableKeystoreStatus(result: MethodChannel.Result, status: Result<Boolean>) {
            if (status.isSuccess) {
                result.success(MethodChannelResponse(true, status.getOrNull()).toJSonString())
            } else {
                val e: SSIKeystoreException = status.exceptionOrNull()!!.cause as SSIKeystoreException
                val error = "{ \"code\" : \"${e.sdkErrorCode}\" , \"message\" : \"${e.sdkErrorMessage}\"}"
                result.success(MethodChannelResponse(false, error).toJSonString())
            }
        }

    }

    /**
     * The Disposables returned by subscribe are discarded, so the lint about unused results is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getAppRootDirectory" -> {
                val rootDirectory = KeystoreInitializer.getDataDirPath(context)
                result.success(MethodChannelResponse(true, rootDirectory).toJSonString())
            }
            "getGoogleAdId" -> {
                // getGoogleIdClient blocks, so the lookup runs on io and the reply is delivered on
                // the main thread.
                Single.fromCallable { getGoogleIdClient(this) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ adIdInfo -> onGoogleIdSuccess(call, result, adIdInfo) }, { e -> onGoogleIdError(result, e) })
            }
            "availableSamsungKeystore" -> {
                KeystoreInitializer.checkSamsungKeystoreStatus().subscribe({ status -> onAvailableKeystoreStatus(result, status) }, { e -> onAvailableKeystoreError(result, e) })
            }
            "restartApplication" -> {
                // Never returns: the process exits, so this call gets no reply.
                restartApplication()
            }
            "openSamsungKeystoreSetting" -> {
                // Replies success as soon as the intent is started, without waiting for the user
                // to come back.
                openKeystoreSettings()
                result.success(MethodChannelResponse<Boolean>(true, true).toJSonString())
            }
            "requestCheckKeystoreAccessToken" -> {
                KeystoreInitializer.checkAccessToken().subscribe({ status -> onCheckKeystoreAccessTokenStatus(result, status) }, { e -> onCheckKeystoreAccessTokenError(result, e) })
            }
            "requestCreateKeystoreAccessToken" -> {
                KeystoreInitializer.createAccessToken().subscribe({ status -> onCreateKeystoreAccessTokenStatus(result, status) }, { e -> onCreateKeystoreAccessTokenError(result, e) })
            }
            "resetSamsungKeystore" -> {
                // Reset runs synchronously and is then reported as success; if it throws, no reply
                // is sent.
                KeystoreInitializer.resetKeystore()
                result.success(MethodChannelResponse<Boolean>(true, true).toJSonString())
            }
        }
    }

    /**
     * Starts a fresh task for the app's launch activity, then ends the current process with exit
     * code 0; the package must have a launch intent, since a null one fails the !!.
     */
    private fun restartApplication(): Nothing {
        val i = context.packageManager.getLaunchIntentForPackage(context.packageName)
        context.startActivity(Intent.makeRestartActivityTask(i!!.component))
        exitProcess(0)

    }

    private fun openKeystoreSettings() {
        // Hands the fixed custom-scheme URI to whichever activity handles it; NEW_TASK is needed
        // because context may not be an Activity.
        val action = Uri.parse("coldwallet://launch?action=main")
        val intent = Intent(Intent.ACTION_VIEW, action)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
