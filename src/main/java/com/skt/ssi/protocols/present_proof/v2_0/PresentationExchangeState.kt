/*
 * Lists the stages of a present-proof 2.0 exchange, from proposal through request and presentation
 * to done or abandoned.
 */
package com.skt.ssi.protocols.present_proof.v2_0

import com.google.gson.annotations.SerializedName

enum class PresentationExchangeState(val value: String) {
    @SerializedName("proposal-sent")
    STATE_PROPOSAL_SENT("proposal-sent"),

    @SerializedName("proposal-received")
    STATE_PROPOSAL_RECEIVED("proposal-received"),

    @SerializedName("request-sent")
    STATE_REQUEST_SENT("request-sent"),

    @SerializedName("request-received")
    STATE_REQUEST_RECEIVED("request-received"),

    @SerializedName("presentation-sent")
    STATE_PRESENTATION_SENT("presentation-sent"),

    @SerializedName("presentation-received")
    STATE_PRESENTATION_RECEIVED("presentation-received"),

    @SerializedName("done")
    STATE_DONE("done"),

    @SerializedName("abandoned")
    STATE_ABANDONED("abandoned");
}
