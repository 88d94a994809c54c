/*
 * Holds the sub-proofs plus an aggregated proof kept as an untyped Gson JsonElement, so its
 * structure is not parsed.
 */
package com.skt.ssi.talvovia

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ProofInternal(
    @SerializedName("proofs")
    val proofs: List<SubProof>,
    @SerializedName("aggregated_proof")
    val aggregatedProof: JsonElement
)
