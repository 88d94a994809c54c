/*
 * Answers Flutter's getCurrentScheme call with the deep link given at construction and hands it
 * out once. The first call returns it with a true flag and clears it; later calls, or a null link,
 * get false with an empty string.
 */
package com.weldano.initial.channel

import android.util.Log

import com.weldano.initial.common.model.MethodChannelResponse

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DeeplinkMethodChannelHandler(deppLinkString: String?) : MethodChannel.MethodCallHandler {


    private var deepLinkString: String? = deppLinkString

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        Log.d(TAG, "onMethodCall ${call.method}")

        // first throws NoSuchElementException for a method name that has no DeepLinkMethodCall
        // entry.
        DeepLinkMethodCall.values().first { it.methodName == call.method }.apply {
            when (this) {
                DeepLinkMethodCall.GetCurrentScheme -> {
                    deepLinkString?.let {
                        result.success(
                            MethodChannelResponse(true, it).toJSonString()
                        )
                        deepLinkString = null
                    } ?: result.success(
                        MethodChannelResponse(false, "").toJSonString()
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "DeeplinkMethodChannelHandler"
    }
}
