/*
 * Models the requests sent to the mediator and the replies it returns, as AgentMessage subclasses.
 * Request classes fix their type string through the AgentMessage constructor. Reply classes pass
 * no type and are chosen by from, which parses raw JSON twice: first as a bare AgentMessage to
 * read its type, then into the class mapped to that type. The classes that do not extend
 * AgentMessage (PayloadWithMeta, MessagesWithMeta, Uids, ComMethod) are nested payload parts, not
 * messages of their own.
 */
package com.skt.ssi.protocols.mediator.vcx

import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.transport.PackMessage
import app.util.Log

class VcxMessage {

    /**
     * Sends our DID and verkey under the fromDID and fromDIDVerKey names; a CONNECTED reply is
     * read back as Pairwise in from.
     */
    class SignUp(
        @SerializedName("fromDID")
        val did: String,
        @SerializedName("fromDIDVerKey")
        val key: String
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/onboarding/1.0/CONNECT", null)

    class SignIn: AgentMessage("did:sov:123456789abcdefghi1234;spec/onboarding/1.0/SIGNUP", null)

    /**
     * Asks for a key for the given DID and verkey; the KEY_CREATED reply is parsed as Pairwise.
     */
    class CreateConnection(
        @SerializedName("forDID")
        val did: String,
        @SerializedName("forDIDVerKey")
        val key: String
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/pairwise/1.0/CREATE_KEY")

    /**
     * Reply shape only: no type is passed, so from is what assigns it to KEY_CREATED and CONNECTED
     * replies.
     */
    class Pairwise(
        @SerializedName("withPairwiseDID")
        val did: String,
        @SerializedName("withPairwiseDIDVerKey")
        val key: String
    ): AgentMessage()

    /**
     * payload stays a packed message here, and statusCode is read from the MS code strings
     * declared on VcxMessageStatus.
     */
    class PayloadWithMeta(
        val uid: String,
        val type: String,
        val payload: PackMessage,
        val senderDID: String,
        val statusCode: VcxMessageStatus
    )

    class MessagesWithMeta(
        val pairwiseDID: String,
        val msgs: List<PayloadWithMeta>
    )

    class GetMessages(
        val statusCodes: List<VcxMessageStatus> = emptyList()
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/pairwise/1.0/GET_MSGS")

    /**
     * All three filters default to empty lists, so an unset filter is still serialized as an empty
     * array.
     */
    class GetMessage(
        val uids: List<String> = emptyList(),
        val pairwiseDIDs: List<String> = emptyList(),
        val statusCodes: List<VcxMessageStatus> = emptyList()
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/pairwise/1.0/GET_MSGS_BY_CONNS")

    class Message(
        val msgs: List<PayloadWithMeta> = emptyList()
    ): AgentMessage()

    class Messages(
        val msgsByConns: List<MessagesWithMeta> = emptyList()
    ): AgentMessage()

    class Uids(
        val pairwiseDID: String,
        val uids: List<String>
    )

    /**
     * One status is applied to every uid, grouped per pairwise DID.
     */
    class UpdateStatus(
        val statusCode: VcxMessageStatus,
        val uidsByConns: List<Uids>
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/pairwise/1.0/UPDATE_MSG_STATUS_BY_CONNS")

    class Status(
        val failed: List<String>,
        val updatedUidsByConns: List<Uids>
    ): AgentMessage()

    class ComMethod(
        val id: String,
        val type: String,
        val value: String
    )

    class UpdateConfig(
        val comMethod: ComMethod
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/configs/1.0/UPDATE_COM_METHOD")

    class Forward(
        @SerializedName("@fwd")
        val fwd: String,
        @SerializedName("@msg")
        val msg: PackMessage
    ): AgentMessage("did:sov:123456789abcdefghi1234;spec/routing/1.0/FWD")

    companion object {

        // Returns the typed reply for rawJson. Parse failures and a missing type throw
        // SsiException, while a parsed but unknown type throws IllegalArgumentException.
        fun from(rawJson: String): AgentMessage {
            // Parses rawJson into the given class; any failure, including a missing type, becomes an SsiException.
            fun <T: AgentMessage> parse(clazz: Class<T>): T {
                try {
                    val result = AgentMessage.converter.fromJson(rawJson, clazz)
                    // Gson builds the object even when the JSON has no type, so the missing type
                    // must be checked by hand.
                    if (result.type == null) {
                        val err = "failed to parse message. rawJson: $rawJson, err: invalid type or id"
                        Log.errorTagged(AgentMessage.TAG, err)
                        throw SsiException(err)
                    }
                    return result
                } catch (e: Exception) {
                    val err = "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                    Log.errorTagged(AgentMessage.TAG, err)
                    throw SsiException(err)
                }
            }

            // The first pass only reads the type; for SIGNED_UP this object is the final result.
            val pre = parse(AgentMessage::class.java)
            // SIGNED_UP carries no fields beyond the base message, so the first-pass result is
            // returned as is. KEY_CREATED and CONNECTED share the Pairwise shape, and two reply
            // types share Messages. An unknown type throws IllegalArgumentException, not
            // SsiException.
            return when (pre.type) {
                "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/SIGNED_UP" -> pre

                "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/KEY_CREATED",
                "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/CONNECTED" -> parse(Pairwise::class.java)

                "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSG_STATUS_UPDATED_BY_CONNS" -> parse(Status::class.java)

                "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSGS" -> parse(Message::class.java)

                "did:sov:123456789abcdefghi1234;spec/configs/1.0/COM_METHOD_UPDATED",
                "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSGS_BY_CONNS" -> parse(Messages::class.java)

                else -> throw IllegalArgumentException("failed to parse message type. type: ${pre.type}")
            }
        }
    }


}
