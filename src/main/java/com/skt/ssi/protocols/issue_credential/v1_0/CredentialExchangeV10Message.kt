/*
 * Turns a raw JSON agent message into the issue-credential 1.0 message class that matches its type
 * field. parse first reads the JSON as a plain AgentMessage only to learn its type, then reads the
 * same JSON again into the matching subclass, so each message is parsed twice. Each nested class
 * passes its own type string to the AgentMessage constructor, and parse matches on that same
 * string when choosing the class. JSON keys come from the SerializedName annotations, for example
 * offers~attach for Offer.offers.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.decorators.AttachmentDecorator

class CredentialExchangeV10Message {
    companion object MessageParser {
        fun parse(rawJson: String): AgentMessage {
            val partial: AgentMessage = AgentMessage.fromJson(rawJson, AgentMessage::class.java)
            // Matching is exact string equality on the whole type URI, so a type with another
            // prefix or version falls through every branch.
            when (partial.type) {
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/propose-credential" -> return AgentMessage.fromJson(rawJson, Proposal::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/issue-credential" -> return AgentMessage.fromJson(rawJson, Credential::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/request-credential" -> return AgentMessage.fromJson(rawJson, Request::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/offer-credential" -> return AgentMessage.fromJson(rawJson, Offer::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/ack" -> return AgentMessage.fromJson(rawJson, Ack::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/problem-report" -> return AgentMessage.fromJson(rawJson, Report::class.java)
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/credential-preview" -> return AgentMessage.fromJson(rawJson, Preview::class.java)
            }

            // Reached for an unknown type and also when type is null, since null matches no
            // branch; the message then reads type=null.
            throw IllegalArgumentException("failed to parse message type. type=${partial.type}")
        }
    }

    /**
     * All three fields are nullable, so a proposal whose JSON lacks any of these keys leaves that
     * field null.
     */
    class Proposal(@SerializedName("credential_proposal")
                   val proposal: String? = null,
                   @SerializedName("schema_id")
                   val schemaId: String? = null,
                   @SerializedName("cred_def_id")
                   val credDefId: String? = null) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/propose-credential") {
    }

    /**
     * Used both as a standalone message and nested inside Offer under the key credential_preview.
     */
    class Preview(@SerializedName("attributes")
                  val attributes: List<CredentialValue>) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/credential-preview", null) {
    }

    class Offer(@SerializedName("credential_preview")
                val preview: Preview,
                @SerializedName("offers~attach")
                val offers: List<AttachmentDecorator>) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/offer-credential") {
    }

    class Request(@SerializedName("requests~attach")
                  val requests: List<AttachmentDecorator>) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/request-credential")

    class Credential(@SerializedName("credentials~attach")
                     val credentials: List<AttachmentDecorator>) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/issue-credential")

    /**
     * Without SerializedName the JSON key is the property name itself, status.
     */
    class Ack(val status: String) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/ack")

    /**
     * The Kotlin property problem is read from and written to the JSON key description.
     */
    class Report(@SerializedName("description")
                 val problem: Description) : AgentMessage("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/problem-report")
}
