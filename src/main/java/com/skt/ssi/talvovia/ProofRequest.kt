/*
 * A proof request with a nonce, name and version, plus attribute and predicate referents keyed by
 * string. Its default non-revocation window ends when it is created, and the window can be
 * reassigned or set to null.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class ProofRequest(
    val nonce: String,
    val name: String,
    val version: String,
    @SerializedName("requested_attributes")
    val requestedAttributes: Map<String, AttributeReferent>,
    @SerializedName("requested_predicates")
    val requestedPredicates: Map<String, PredicateReferent>,
    @SerializedName("non_revoked")
    var nonRevoked: NonRevoked? = NonRevoked()
)
