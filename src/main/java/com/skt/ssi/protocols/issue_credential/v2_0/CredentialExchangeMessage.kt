/*
 * Defines the message bodies of the issue-credential 2.0 protocol, each an AgentMessage subclass
 * bound to its own type URI. Proposal, Offer, Request and Credential carry attachment lists under
 * "~attach" JSON keys. On construction, each sets the inherited formats field from its attachments
 * through AttachmentFormat.fromAttachments. Preview lists the attribute values offered or
 * proposed, and Ack carries only a status string.
 */
package com.skt.ssi.protocols.issue_credential.v2_0

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.AttachmentFormat
import com.skt.ssi.messaging.decorators.AttachmentDecorator

class CredentialExchangeMessage {
    /**
     * The preview is optional on a proposal, so a proposal may consist of filter attachments
     * alone.
     */
    class Proposal(@SerializedName("credential_proposal") val proposal: Preview? = null, @SerializedName("filters~attach") val filters: List<AttachmentDecorator>): AgentMessage("https://didcomm.org/issue-credential/2.0/propose-credential") {
        init {
            // formats is filled once, in init, from the constructor list, so it mirrors the
            // attachments only as they were at construction time.
            formats = AttachmentFormat.fromAttachments(filters)
        }
    }

    /**
     * Unlike Proposal, an offer must always include a preview; replacementId is optional and left
     * out when null.
     */
    class Offer(@SerializedName("credential_preview") val preview: Preview, @SerializedName("offers~attach") val offers: List<AttachmentDecorator>, @SerializedName("replacement_id") val replacementId: String? = null): AgentMessage("https://didcomm.org/issue-credential/2.0/offer-credential") {
        init {
            formats = AttachmentFormat.fromAttachments(offers)
        }
    }

    class Request(@SerializedName("requests~attach") val requests: List<AttachmentDecorator>, @SerializedName("replacement_id") val replacementId: String? = null): AgentMessage("https://didcomm.org/issue-credential/2.0/request-credential") {
        init {
            formats = AttachmentFormat.fromAttachments(requests)
        }
    }

    class Credential(@SerializedName("credentials~attach") val credentials: List<AttachmentDecorator>, @SerializedName("replacement_id") val replacementId: String? = null): AgentMessage(
        "https://didcomm.org/issue-credential/2.0/issue-credential"
    ) {
        init {
            formats = AttachmentFormat.fromAttachments(credentials)
        }
    }

    /**
     * Preview does not travel on its own here; it is held inside Proposal and Offer as their
     * credential_proposal and credential_preview fields.
     */
    class Preview(@SerializedName("attributes") val attributes: List<CredentialValue>): AgentMessage("https://didcomm.org/issue-credential/2.0/credential-preview", null)

    class Ack(val status: String): AgentMessage("https://didcomm.org/issue-credential/2.0/ack")
}
