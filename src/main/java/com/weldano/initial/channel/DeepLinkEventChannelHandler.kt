/*
 * Pushes deep-link strings to Flutter over an event stream. The sink exists only between onListen
 * and onCancel, so sendDeepLink does nothing outside that window.
 */
package com.weldano.initial.channel

import io.flutter.plugin.common.EventChannel

class DeepLinkEventChannelHandler : EventChannel.StreamHandler {

    private var eventSink: EventChannel.EventSink? = null

    fun sendDeepLink(deeplinkString: String) {
        eventSink?.success(deeplinkString)
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }
}
