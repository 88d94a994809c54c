/*
 * Lists the stages of an issue-credential exchange; SerializedName gives each the text it is
 * stored as, which here always equals its value. Records keep the state as that text, so renaming
 * a text would stop records stored under the old one from reading back as that constant.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.google.gson.annotations.SerializedName

enum class CredentialExchangeV10State(val value: String) {
    @SerializedName("proposal_sent")
    STATE_PROPOSAL_SENT("proposal_sent"),
    @SerializedName("proposal_received")
    STATE_PROPOSAL_RECEIVED("proposal_received"),
    @SerializedName("offer_sent")
    STATE_OFFER_SENT("offer_sent"),
    @SerializedName("offer_received")
    STATE_OFFER_RECEIVED("offer_received"),
    @SerializedName("request_sent")
    STATE_REQUEST_SENT("request_sent"),
    @SerializedName("request_received")
    STATE_REQUEST_RECEIVED("request_received"),
    @SerializedName("credential_issued")
    STATE_ISSUED("credential_issued"),
    @SerializedName("credential_received")
    STATE_CREDENTIAL_RECEIVED("credential_received"),
    @SerializedName("credential_acked")
    STATE_ACKED("credential_acked")
}
