/*
 * Carries an ActionState together with the Flutter reply handle and an optional response, and
 * passes dataState up to StateEvent.
 */
package com.weldano.initial.channel

import com.weldano.initial.common.model.ChannelResponse

import agent.session.ActionState
import agent.session.StateEvent

import io.flutter.plugin.common.MethodChannel

data class ChannelState(
    override val dataState: ActionState,
    val channel: MethodChannel.Result,
    val value: ChannelResponse? = null,
) : StateEvent(dataState)
