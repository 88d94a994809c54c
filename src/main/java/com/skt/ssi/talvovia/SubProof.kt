/*
 * Holds one sub-proof's primary and non-revocation parts as raw JSON trees, left unparsed.
 */
package com.skt.ssi.talvovia

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SubProof(
    @SerializedName("primary_proof")
    val primaryProof: JsonElement,
    @SerializedName("non_revoc_proof")
    val nonRevocProof: JsonElement)
