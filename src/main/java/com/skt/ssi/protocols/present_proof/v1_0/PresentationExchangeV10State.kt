/*
 * Lists the states a present-proof 1.0 exchange record can hold. Each constant's SerializedName
 * equals its value, so Gson stores the same string that value exposes, e.g. STATE_ACKED is written
 * and read as "presentation_acked".
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.google.gson.annotations.SerializedName

/**
 * v1.0 states.
 */

enum class PresentationExchangeV10State(val value: String) {

    @SerializedName("proposal_sent")
    STATE_PROPOSAL_SENT("proposal_sent"),

    @SerializedName("proposal_received")
    STATE_PROPOSAL_RECEIVED("proposal_received"),

    @SerializedName("request_sent")
    STATE_REQUEST_SENT("request_sent"),

    @SerializedName("request_received")
    STATE_REQUEST_RECEIVED("request_received"),

    @SerializedName("presentation_sent")
    STATE_PRESENTATION_SENT("presentation_sent"),

    @SerializedName("presentation_received")
    STATE_PRESENTATION_RECEIVED("presentation_received"),

    @SerializedName("verified")
    STATE_VERIFIED("verified"),

    @SerializedName("presentation_acked")
    STATE_ACKED("presentation_acked")
}
