package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * Lists the JWT signing algorithm names accepted, read from alg.
 */
data class DifClaimJwtFormat(
    @SerializedName("alg")
    val alg: List<String>
)
