/*
 * Bundles the proof payload, the requested-proof section and the identifiers of each credential
 * used.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class Proof(
    val proof: ProofInternal,
    @SerializedName("requested_proof")
    val requestedProof: RequestedProof,
    val identifiers: List<Identifier>
)
