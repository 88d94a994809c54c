/*
 * Defines the present-proof 2.0 messages: proposal, credential preview, request, presentation, ack
 * and problem report. Each one extends AgentMessage with its own protocol type URI. The three
 * attachment-carrying messages fill the inherited formats list from their attachments at
 * construction.
 */
package com.skt.ssi.protocols.present_proof.v2_0

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.AttachmentFormat
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.decorators.AttachmentDecorator

class PresentationExchangeMessage {
    class Proposal(
        @SerializedName("proposals~attach")
        val proposals: List<AttachmentDecorator>
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/propose-presentation") {

        /**
         * Runs after the constructor has set proposals, so formats always matches the attachment
         * list the proposal was built with.
         */
        init {
            formats = AttachmentFormat.fromAttachments(proposals)
        }
    }

    /**
     * Passes an explicit null as the second AgentMessage argument, unlike the other messages here.
     */
    class Preview(
        @SerializedName("attributes")
        val attributes: List<CredentialValue>
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/credential-preview", null)

    /**
     * replacementId is optional and defaults to null.
     */
    class Request(
        @SerializedName("request_presentations~attach")
        val requests: List<AttachmentDecorator>,
        @SerializedName("replacement_id")
        val replacementId: String? = null
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/request-presentation") {

        /**
         * Rebuilds formats from the request attachments, as Proposal does.
         */
        init {
            formats = AttachmentFormat.fromAttachments(requests)
        }
    }

    class Presentation(
        @SerializedName("presentations~attach")
        val presentations: List<AttachmentDecorator>,
        @SerializedName("replacement_id")
        val replacementId: String? = null
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/presentation") {

        /**
         * Derives formats from the presentation attachments, as Proposal and Request do.
         */
        init {
            formats = AttachmentFormat.fromAttachments(presentations)
        }
    }

    class Ack(
        val status: String
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/ack")

    /**
     * The problem field is read from and written to the JSON key "description".
     */
    class Report(
        @SerializedName("description")
        val problem: Description
    ) : AgentMessage("https://didcomm.org/present-proof/2.0/problem-report")

}
