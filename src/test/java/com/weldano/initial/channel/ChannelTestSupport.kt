package com.weldano.initial.channel

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Plays the Dart side of a channel: registers the handler and records what the call answers. */
fun callChannel(handler: MethodChannel.MethodCallHandler, method: String, args: Any? = null): MutableList<Any?> {
    val messenger = BinaryMessenger()
    MethodChannel(messenger, "channel").setMethodCallHandler(handler)
    val replies = mutableListOf<Any?>()
    messenger.getMethodCallHandler("channel").onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
        override fun success(result: Any?) { replies.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorCode") }
        override fun notImplemented() { replies.add("notImplemented") }
    })
    return replies
}

/** Plays the app that a launched contract reaches: it answers each launch with [answer]. */
class AnsweringRegistry(private val answer: (Any?) -> Any?) : ActivityResultRegistry() {
    override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
        dispatchResult(requestCode, answer(input))
    }
}

/** The handlers' onCreate reads nothing from its owner. */
val noOwner = object : androidx.lifecycle.LifecycleOwner {
    override val lifecycle: androidx.lifecycle.Lifecycle get() = throw UnsupportedOperationException()
}
