package com.weldano.initial.channel

import io.flutter.plugin.common.EventChannel

class EventChannelHandler : EventChannel.StreamHandler {

    /**
     * This is null while no Flutter listener is attached, so events sent then are dropped, not
     * queued.
     */
    var eventSink: EventChannel.EventSink? = null

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }
}
