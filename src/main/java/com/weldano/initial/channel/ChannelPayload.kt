/*
 * Pairs a Flutter reply handle with a value; out T lets a payload of a subtype stand in for one of
 * its supertype.
 */
package com.weldano.initial.channel

import io.flutter.plugin.common.MethodChannel

data class ChannelPayload<out T>(
    val channel: MethodChannel.Result,
    val value: T,
)
