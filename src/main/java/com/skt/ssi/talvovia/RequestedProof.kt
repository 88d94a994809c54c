/*
 * Holds a proof's revealed, self-attested, unrevealed and predicate entries, each in a read-only
 * string-keyed map. Gson maps these fields to snake_case JSON names.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class RequestedProof(
    @SerializedName("revealed_attrs") val revealedAttrs: Map<String, AttributeInfo>,
    @SerializedName("self_attested_attrs") val selfAttestedAttrs: Map<String, String>,
    @SerializedName("unrevealed_attrs") val unrevealedAttrs: Map<String, AttributeInfo>,
    @SerializedName("predicates") val predicates: Map<String, AttributeInfo>
)
