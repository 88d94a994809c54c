/*
 * Outbound message for Flutter holding an encrypted payload, an endpoint and the agent message.
 */
package com.weldano.initial.common.model

import com.google.gson.Gson
import com.skt.ssi.messaging.AgentMessage

class FlutterOutboundMessage (
  val encPayload: String?,
  val endpoint: String?,
  agentMessage: AgentMessage?,
) : ChannelResponse(){
  /**
   * The agent message is stored already as a JSON string, so the output nests it as an escaped
   * string; a null message gives an empty string.
   */
  private val payload = agentMessage?.let {
    Gson().toJson(it).toString()
  } ?: ""
}
