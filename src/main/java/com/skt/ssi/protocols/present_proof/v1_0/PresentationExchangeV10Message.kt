/*
 * Defines the present-proof 1.0 message shapes as AgentMessage subclasses, each bound to a fixed
 * type string, plus a parser that builds the right subclass from raw JSON. The SerializedName
 * values set the wire field names Gson reads and writes, so renaming a Kotlin property is safe but
 * changing an annotation changes the format. parse reads the JSON first as a plain AgentMessage
 * only to learn its type, then reads the same JSON again into the matching class.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.decorators.AttachmentDecorator

/**
 * v1.0 message descriptors.
 */

class PresentationExchangeV10Message {

    /**
     * proposal attribute values.
     */
    class Preview(

        @SerializedName("attributes")
        val attributes: List<CredentialValue>,

        @SerializedName("predicates")
        val predicates: List<JsonObject>

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/presentation-preview", null) {
    }

    // proposal carrying a presentation preview
    class Proposal(

        @SerializedName("presentation_proposal")
        var proposal: Preview? = null

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/propose-presentation") {
    }

    // presentation request with attached requests
    class Request(

        @SerializedName("request_presentations~attach")
        val requests: List<AttachmentDecorator>

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/request-presentation") {
    }

    // attached presentations (proofs)
    class Presentation(

        @SerializedName("presentations~attach")
        val proofs: List<AttachmentDecorator>

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/presentation") {
    }

    // acknowledgement with status
    class Ack(

        val status: String

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/ack") {
    }

    // problem report with description
    class Report(

        @SerializedName("description")
        val problem: Description

    ): AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/problem-report") {
    }

    /**
     * Being a companion object, it lets callers write PresentationExchangeV10Message.parse(json)
     * without an instance.
     */
    companion object MessageParser {

        /**
         * The result is typed as AgentMessage, so callers must check its runtime class, for
         * example is Request, to reach the message fields. Any type outside the five handled ones
         * throws IllegalArgumentException, naming that type in the message.
         */
        fun parse(rawJson: String): AgentMessage {
            // This first pass fills only the shared AgentMessage fields, so type can choose the
            // class; the string is parsed twice.
            val message = AgentMessage.fromJson(rawJson, AgentMessage::class.java)
            // Preview has no branch, so JSON typed as a presentation preview is rejected here like
            // an unknown type.
            return when (message.type) {
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/propose-presentation" ->
                    AgentMessage.fromJson(rawJson, Proposal::class.java)

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/request-presentation" ->
                    AgentMessage.fromJson(rawJson, Request::class.java)

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/presentation" ->
                    AgentMessage.fromJson(rawJson, Presentation::class.java)

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/ack" ->
                    AgentMessage.fromJson(rawJson, Ack::class.java)

                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/problem-report" ->
                    AgentMessage.fromJson(rawJson, Report::class.java)

                else -> throw IllegalArgumentException("failed to parse message type. type=${message.type}")
            }
        }
    }
}
