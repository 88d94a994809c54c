/*
 * Holds the challenge and domain of a DIF proof request, each null when absent.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif

import com.google.gson.annotations.SerializedName

data class DifProofRequestOptions(
    @SerializedName("challenge") val challenge: String? = null,
    @SerializedName("domain") val domain: String? = null
)
