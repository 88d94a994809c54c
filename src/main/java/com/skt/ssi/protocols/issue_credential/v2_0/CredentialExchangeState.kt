/*
 * Lists the stages an issue-credential 2.0 exchange can reach, with separate sent and received
 * constants for each step. Each constant carries its wire text twice: @SerializedName sets what
 * Gson writes into stored JSON, and value exposes the same text in code.
 */
package com.skt.ssi.protocols.issue_credential.v2_0

import com.google.gson.annotations.SerializedName

/**
 * Keep each value equal to its annotation, because stored records hold the annotation text and
 * code comparing against value agrees with them only while both match.
 */
enum class CredentialExchangeState(val value: String) {
    @SerializedName("proposal-sent")
    STATE_PROPOSAL_SENT("proposal-sent"),

    @SerializedName("proposal-received")
    STATE_PROPOSAL_RECEIVED("proposal-received"),

    @SerializedName("offer-sent")
    STATE_OFFER_SENT("offer-sent"),

    @SerializedName("offer-received")
    STATE_OFFER_RECEIVED("offer-received"),

    @SerializedName("request-sent")
    STATE_REQUEST_SENT("request-sent"),

    @SerializedName("request-received")
    STATE_REQUEST_RECEIVED("request-received"),

    @SerializedName("credential-issued")
    STATE_ISSUED("credential-issued"),

    @SerializedName("credential-received")
    STATE_CREDENTIAL_RECEIVED("credential-received"),

    @SerializedName("done")
    STATE_DONE("done")
}
