/*
 * Parses raw trust-ping JSON in two passes. The first pass reads it as a plain AgentMessage only
 * to learn its type. The second pass deserializes it again as Ping or Pong depending on that type.
 * Pong carries the thread id it answers, and Ping carries an optional response flag.
 * Deserialization failures and missing types surface as SsiException after being logged, while an
 * unrecognized type surfaces as IllegalArgumentException.
 */
package com.skt.ssi.protocols.trust_ping

import app.util.Log
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Thread

class TrustPingV10Message {
    companion object {
        fun parse(rawJson: String): AgentMessage {
            // The SsiException thrown for a null type is itself caught by the catch below, so it
            // is logged a second time and rewrapped. Every failure in this first pass therefore
            // leaves as one SsiException whose message embeds the raw JSON.
            val message = try {
                AgentMessage.converter.fromJson(rawJson, AgentMessage::class.java)
                    .also {
                        if (it.type == null) {
                            val errMsg =
                                "failed to parse message. rawJson: $rawJson, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, errMsg)
                            throw SsiException(errMsg)
                        }
                    }
            } catch (e: Exception) {
                val errMsg =
                    "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                Log.errorTagged(AgentMessage.TAG, errMsg)
                throw SsiException(errMsg)
            }

            // The type string must match one of the two literals exactly. For example, a
            // ping_response type leads to the JSON being read again as Pong.
            when (message.type) {
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping" -> {
                    return try {
                        AgentMessage.converter.fromJson(rawJson, Ping::class.java)
                            .also {
                                if (it.type == null) {
                                    val errMsg =
                                        "failed to parse message. rawJson: $rawJson, err: invalid type or id"
                                    Log.errorTagged(AgentMessage.TAG, errMsg)
                                    throw SsiException(errMsg)
                                }
                            }
                    } catch (e: Exception) {
                        val errMsg =
                            "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, errMsg)
                        throw SsiException(errMsg)
                    }
                }
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping_response" -> {
                    return try {
                        AgentMessage.converter.fromJson(rawJson, Pong::class.java)
                            .also {
                                if (it.type == null) {
                                    val errMsg =
                                        "failed to parse message. rawJson: $rawJson, err: invalid type or id"
                                    Log.errorTagged(AgentMessage.TAG, errMsg)
                                    throw SsiException(errMsg)
                                }
                            }
                    } catch (e: Exception) {
                        val errMsg =
                            "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, errMsg)
                        throw SsiException(errMsg)
                    }
                }
                else -> {
                    // An unknown type is reported with IllegalArgumentException rather than
                    // SsiException, so callers catching only SsiException will not see it.
                    throw IllegalArgumentException("failed to parse message type. type: ${message.type}")
                }
            }
        }
    }

    /**
     * response_requested defaults to true in Kotlin when a Ping is built in code.
     */
    class Ping(@SerializedName("response_requested") val Requested: Boolean? = true): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping")
    /**
     * A Pong is built with the thread id of the ping it answers, set in init.
     */
    class Pong(threadId: String): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping_response") {
        init {
            this.thread = Thread(threadId)
        }
    }
}
