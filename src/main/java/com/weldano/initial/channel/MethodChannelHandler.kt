/*
 * Receives Flutter method calls and turns each into either a keystore initialization or an Action
 * dispatched to an ActionStore. onMethodCall finds the SsiMethodCall entry whose methodName
 * matches the call. It builds the action from that entry's constructor with a ChannelPayload
 * holding the reply handle and arguments, then dispatches it. Replies for dispatched actions come
 * back asynchronously: setActionProcessor subscribes handleChannelState to the store's state
 * subject, which answers through the channel carried in each ChannelState. setActionProcessor must
 * therefore run before any action call, or dispatch is skipped and the call never gets a reply.
 */
package com.weldano.initial.channel

import android.annotation.SuppressLint
import android.content.Context
import app.device.KeystoreInitializer
import agent.session.ActionOutcome
import agent.session.ActionState
import agent.session.ActionStore
import agent.session.ErrorMapper
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException
import com.skt.ssi.exceptions.SdkNotInitializedException
import com.weldano.initial.common.model.SSIChannelError
import com.weldano.initial.common.model.SSIChannelResponse
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class MethodChannelHandler(private val applicationContext: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private val TAG = MethodChannelHandler::class.java.simpleName

        /**
         * Replies to initSDK with a successful response whose payload is the fixed string "did".
         */
        private fun onInitSuccess(result: MethodChannel.Result, b: Boolean) {
            val response = SSIChannelResponse(true, "did")
            result.success(response.toJSonString())
        }

        /**
         * Only an SSIKeystoreException found as the cause of the stream error keeps its SDK code
         * and message; any other failure is reported as the JSON of a generic
         * SdkNotInitializedException. Both cases reply through success with a false flag rather
         * than through error, so Flutter must inspect the response body.
         */
        private fun onInitFailure(result: MethodChannel.Result, e: Throwable) {
            val response = if (e.cause is SSIKeystoreException) {
                val sdkError = e.cause as SSIKeystoreException
                // The JSON is built by hand, and quote escapes and wraps the message, so code 7
                // with message bad "key" gives { "code" : 7 , "message" : "bad \"key\""}.
                val error =
                    "{ \"code\" : ${sdkError.sdkErrorCode} , \"message\" : ${JSONObject.quote(sdkError.sdkErrorMessage)}}"
                SSIChannelResponse(false, error)
            } else {
                SSIChannelResponse(
                    false,
                    ErrorMapper(SdkNotInitializedException()).toJson()
                )
            }

            result.success(response.toJSonString())
        }

        /**
         * Only ChannelState outcomes are answered, and anything else emitted on the state subject
         * is ignored. Success replies with the value serialized to JSON, or null when there is no
         * value. Failure prefers the thrown error, sent with the fixed code "9999", and otherwise
         * uses the value as an SSIChannelError carrying its own code, message and detail. Other
         * states send no reply.
         */
        private fun handleChannelState(channelState: ActionOutcome) {
            if (channelState is ChannelState) {
                channelState.apply {
                    when (dataState) {
                        is ActionState.Success -> {
                            channel.success(value?.toJSonString())
                        }
                        is ActionState.Failure -> {
                            dataState.getError()?.let { err ->
                                channel.error("9999", err.message, err.localizedMessage)
                            } ?: run {
                                if (value != null) {
                                    // A failing state without a thrown error must carry an
                                    // SSIChannelError as its value; any other type makes this cast
                                    // throw inside the subscriber.
                                    val result = value as SSIChannelError
                                    channel.error(
                                        result.errorCode,
                                        result.error,
                                        result.errorDetail
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Errors from the state stream are ignored.
        private fun logThrowable(e: Throwable) {
        }
    }

    /**
     * Store that receives every dispatched action; while it is null, each action call is dropped
     * without a reply.
     */
    private var actionProcessor: ActionStore? = null
    /**
     * Holds the current initSDK status subscription so that a new initSDK call can dispose it
     * before subscribing again.
     */
    private var subscription: Disposable? = null

    fun setActionProcessor(processor: ActionStore?) {
        actionProcessor = processor
        // handleChannelState is the single place where dispatched actions get their reply, and it
        // runs on whatever thread the subject emits on.
        actionProcessor?.getStateSubject()?.subscribe(::handleChannelState, ::logThrowable)
    }

    @SuppressLint("CheckResult")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // first throws NoSuchElementException when no entry has this methodName, so every name
        // Flutter sends must appear in SsiMethodCall.
        SsiMethodCall.values().first { it.methodName == call.method }.apply {
            when (this) {
                SsiMethodCall.InitSDK -> {
                    // Disposing the earlier subscription keeps the Result of a previous initSDK
                    // call from being answered again by this run's status events.
                    subscription?.dispose()
                    val params = call.arguments as HashMap<*, *>
                    // The flag arrives as a string. Only the exact value "true" enables it, and a
                    // missing key or any other text counts as false.
                    val useForce = params["useSamsungKeystore"] as String? ?: "false"
                    // The listener is attached before startInit is called, and results are
                    // delivered on the main thread, where the MethodChannel reply is made.
                    subscription = KeystoreInitializer.statusStream
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onInitSuccess(result, it) }, { onInitFailure(result, it) })
                    KeystoreInitializer.startInit(applicationContext, useForce == "true")
                }
                // These calls carry no arguments, so the payload holds only the reply handle.
                SsiMethodCall.SignUpMediator -> {
                    this.actionClass?.let { signUpAction ->
                        actionProcessor?.dispatch(signUpAction.call(ChannelPayload(result, null)))
                    }
                }
                SsiMethodCall.GetCredentials -> {
                    this.actionClass?.let { getCredentialAction ->
                        actionProcessor?.dispatch(getCredentialAction.call(ChannelPayload(result, null)))
                    }
                }

                // These calls require a map argument; the cast throws if Flutter sends anything
                // else, before any action is built.
                SsiMethodCall.IsCredentialRevoked,
                SsiMethodCall.GetPairwiseData,
                SsiMethodCall.ConnectInvitation,
                SsiMethodCall.GetCredentialPropose,
                SsiMethodCall.Dispatch -> {
                    val params = call.arguments as HashMap<*, *>
                    this.actionClass?.let { action ->
                        actionProcessor?.dispatch(action.call(ChannelPayload(result, params)))
                    }
                }

                SsiMethodCall.GetMessage -> {
                    val positiveParam = call.arguments as HashMap<*, *>
                    this.actionClass?.let { getMessageAction ->
                        actionProcessor?.dispatch(getMessageAction.call(ChannelPayload(result, positiveParam)))
                    }
                }
                // The arguments are passed through without a cast, so this call may send whatever
                // type the action accepts.
                SsiMethodCall.ConfirmCredentialPreview -> {
                    this.actionClass?.let { action ->
                        actionProcessor?.dispatch(action.call(ChannelPayload(result, call.arguments)))
                    }
                }
                SsiMethodCall.GetPresentationPropose -> {
                    val params = call.arguments as HashMap<*, *>
                    this.actionClass?.let { action ->
                        actionProcessor?.dispatch(action.call(ChannelPayload(result, params)))
                    }
                }
                SsiMethodCall.ConfirmSelectedCredential -> {
                    val params = call.arguments as HashMap<*, *>
                    this.actionClass?.let { action ->
                        actionProcessor?.dispatch(action.call(ChannelPayload(result, params)))
                    }
                }
                SsiMethodCall.ConfirmPresentationPreview -> {
                    val params =
                        call.arguments as HashMap<*, *>
                    this.actionClass?.let { action ->
                        actionProcessor?.dispatch(action.call(ChannelPayload(result, params)))
                    }
                }

                // Same map-argument contract as the group above, and each entry's own constructor
                // decides which Action is built.
                SsiMethodCall.CryptoSign,
                SsiMethodCall.CipherEncrypt,
                SsiMethodCall.DeleteCredential,
                SsiMethodCall.BackupWallet,
                SsiMethodCall.RestoreWallet,
                SsiMethodCall.SendBasicMessage,
                SsiMethodCall.DeleteWallet,
                SsiMethodCall.SaveUserData,
                SsiMethodCall.GetUserData,
                SsiMethodCall.DeleteUserData,
                SsiMethodCall.SetWebHook -> {
                    val params = call.arguments as HashMap<*, *>
                    this.actionClass?.let { channelAction ->
                        actionProcessor?.dispatch(channelAction.call(ChannelPayload(result, params)))
                    }
                }
            }
        }
    }
}
