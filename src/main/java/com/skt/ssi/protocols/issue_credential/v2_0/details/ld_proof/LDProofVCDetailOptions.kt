/*
 * Holds the proof options for a linked-data credential detail, mapped by Gson to the keys named in
 * each annotation. Every field is optional and defaults to null. proofType is kept as raw JSON, so
 * any JSON shape is accepted.
 */
package com.skt.ssi.protocols.issue_credential.v2_0.details.ld_proof

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.skt.ssi.vc.vc_ld.LDProof

data class LDProofVCDetailOptions(
    @SerializedName("proofType")
    val proofType: JsonElement? = null,

    @SerializedName("proofPurpose")
    val proofPurpose: LDProof.ProofPurpose? = null,

    @SerializedName("created")
    val created: String? = null,

    @SerializedName("domain")
    val domain: String? = null,

    @SerializedName("challenge")
    val challenge: String? = null,

    @SerializedName("credentialStatus")
    val credentialStatus: List<Any>? = null
)
