package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * Lists the linked-data proof type names accepted, read from proof_type.
 */
data class DifClaimLdpFormat(
    @SerializedName("proof_type")
    val proofType: List<String>
)
