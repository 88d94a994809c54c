/*
 * Parses connection-protocol JSON, or an invitation URL that carries it, into typed messages, and
 * defines those message classes. parseMessage first tries to read the input as a URL whose query
 * holds a base64url payload and otherwise treats the input as JSON. It parses once to learn the
 * type, then parses the same text again as the matching class. Parse failures are logged and
 * rethrown as SsiException, and isValid reports whether parseMessage succeeded.
 */
package com.skt.ssi.protocols.connections

import java.util.Base64
import app.util.Log
import com.google.gson.annotations.SerializedName
import com.skt.ssi.connections.diddoc.DIDDoc
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Thread
import com.skt.ssi.messaging.decorators.signatures.Ed25519Sig2018Sha512Single
import java.net.URL

class ConnectionV10Message {

    companion object ConnectionMessageParser {
        fun parseMessage(rawJson: String): AgentMessage {
            // decodeOobPayload returns null for anything that is not such a URL, so plain JSON
            // passes through unchanged; a URL with a bad payload also gives null and is then
            // parsed as raw JSON, which fails.
            val content = decodeOobPayload(rawJson) ?: rawJson

            val agentMessage: AgentMessage
            // The SsiException for a null type is thrown inside this try, so the handler below
            // catches it, logs again and rethrows a new SsiException whose message embeds the
            // first one.
            try {
                agentMessage = AgentMessage.converter.fromJson(content, AgentMessage::class.java)
                if (agentMessage.type == null) {
                    val msg =
                        "failed to parse message. rawJson: $content, err: invalid type or id"
                    Log.errorTagged(AgentMessage.TAG, msg)
                    throw SsiException(msg)
                }
            } catch (e: Exception) {
                val msg =
                    "failed to parse message. rawJson: $content, err: ${e.message}"
                Log.errorTagged(AgentMessage.TAG, msg)
                throw SsiException(msg)
            }

            // Each branch reparses the whole content as its concrete class and returns from inside
            // its try, repeating the same null-type check and wrapping.
            when (agentMessage.type) {
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/invitation" -> {
                    try {
                        val msg = AgentMessage.converter.fromJson(content, Invitation::class.java)
                        if (msg.type == null) {
                            val msg1 =
                                "failed to parse message. rawJson: $content, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, msg1)
                            throw SsiException(msg1)
                        }
                        return msg
                    } catch (e: Exception) {
                        val msg =
                            "failed to parse message. rawJson: $content, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, msg)
                        throw SsiException(msg)
                    }
                }

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/request" -> {
                    try {
                        val msg = AgentMessage.converter.fromJson(content, Request::class.java)
                        if (msg.type == null) {
                            val msg1 =
                                "failed to parse message. rawJson: $content, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, msg1)
                            throw SsiException(msg1)
                        }
                        return msg
                    } catch (e: Exception) {
                        val msg =
                            "failed to parse message. rawJson: $content, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, msg)
                        throw SsiException(msg)
                    }
                }

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/response" -> {
                    try {
                        val msg = AgentMessage.converter.fromJson(content, Response::class.java)
                        if (msg.type == null) {
                            val msg1 =
                                "failed to parse message. rawJson: $content, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, msg1)
                            throw SsiException(msg1)
                        }
                        return msg
                    } catch (e: Exception) {
                        val msg =
                            "failed to parse message. rawJson: $content, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, msg)
                        throw SsiException(msg)
                    }
                }

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/notification/1.0/ack" -> {
                    try {
                        val msg = AgentMessage.converter.fromJson(content, Ack::class.java)
                        if (msg.type == null) {
                            val msg1 =
                                "failed to parse message. rawJson: $content, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, msg1)
                            throw SsiException(msg1)
                        }
                        return msg
                    } catch (e: Exception) {
                        val msg =
                            "failed to parse message. rawJson: $content, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, msg)
                        throw SsiException(msg)
                    }
                }

                // Out-of-band invitations are parsed into the same Invitation type
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/out-of-band/1.0/invitation" -> {
                    try {
                        val msg = AgentMessage.converter.fromJson(content, Invitation::class.java)
                        if (msg.type == null) {
                            val msg1 =
                                "failed to parse message. rawJson: $content, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, msg1)
                            throw SsiException(msg1)
                        }
                        return msg
                    } catch (e: Exception) {
                        val msg =
                            "failed to parse message. rawJson: $content, err: ${e.message}"
                        Log.errorTagged(AgentMessage.TAG, msg)
                        throw SsiException(msg)
                    }
                }
                else -> {}
            }

            // Reached only when the JSON parsed and has a type other than the five listed; this is
            // an IllegalArgumentException, not an SsiException, and it is not logged.
            throw IllegalArgumentException(
                "failed to parse message type. type: ${agentMessage.type}"
            )
        }

        // Returns the base64url-decoded payload of a "c_i=" or "oob=" invitation URL, or null
        fun decodeOobPayload(inviteUrl: String): String? {
            // Any failure is caught and becomes null: text that is not a URL, a URL with no query
            // (url.query is null), or a query shorter than four characters, where slice throws.
            try {
                val url = URL(inviteUrl)
                // Only the first four characters of the whole query are compared, so the prefix
                // must start the query, and everything after it is taken as the payload; for
                // example, ?c_i=XYZ&x=1 gives XYZ&x=1, which fails base64url decoding and so
                // yields null.
                val payload: String = when {
                    "c_i=" == url.query.slice(IntRange(0, 3)) ||
                            "oob=" == url.query.slice(IntRange(0, 3)) -> {
                        url.query.substring(4)
                    }
                    else -> {
                        return null
                    }
                }

                // The decoded bytes are read as UTF-8 text; nothing here checks that the result is
                // JSON.
                return Base64.getUrlDecoder().decode(payload).toString(Charsets.UTF_8)
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Any exception gives false, including the IllegalArgumentException for an unknown type;
         * the parsed message is thrown away, so a caller that validates and then uses the message
         * parses it twice.
         */
        fun isValid(rawJson: String): Boolean {
            try {
                parseMessage(rawJson)
                return true
            } catch (e: Exception) {
            }
            return false
        }
    }

    /**
     * Every field is nullable with a default, so an invitation lacking any of them is still
     * returned and callers must check for null.
     */
    class Invitation(
        val did: String? = null,
        val recipientKeys: List<String>? = null,
        val routingKeys: List<String>? = null,
        val serviceEndpoint: String? = null
    ) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/invitation")

    class Request(
        val connection: Connection,
        invitationId: String? = null,
    ) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/request") {
        init {
            // The thread is set only when an invitation id is given, passed as the second Thread
            // argument with null first; otherwise thread stays null.
            thread = if (invitationId != null) Thread(null, invitationId) else null
        }
    }

    /**
     * The signed connection data travels under the connection~sig key; nothing in this class calls
     * the signature's verify.
     */
    class Response(
        thread: Thread,
        @SerializedName("connection~sig") val signature: Ed25519Sig2018Sha512Single,
    ) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/response") {
        /**
         * thread is only a constructor parameter here, so it is stored in the inherited thread
         * property.
         */
        init {
            this.thread = thread
        }
    }

    /**
     * status is a plain string and is not checked against any set of values.
     */
    class Ack(
        thread: Thread,
        val status: String,
    ) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/notification/1.0/ack") {
        init {
            this.thread = thread
        }
    }

    /**
     * The SerializedName annotations make the JSON keys DID and DIDDoc, so text from toJson parses
     * back through parse with the same keys.
     */
    class Connection(
        @SerializedName("DID") val did: String,
        @SerializedName("DIDDoc") val didDoc: DIDDoc,
    ) {
        companion object {
            fun parse(rawJson: String): Connection {
                return AgentMessage.converter.fromJson(rawJson, Connection::class.java)
            }
        }

        fun toJson(): String {
            return AgentMessage.toJson(this)
        }

        /**
         * toString returns the full JSON, so printing or logging a Connection writes out its whole
         * DID document.
         */
        override fun toString(): String {
            return toJson()
        }
    }
}
