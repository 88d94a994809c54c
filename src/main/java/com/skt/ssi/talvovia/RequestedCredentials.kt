/*
 * Groups self-attested string values with requested attribute and predicate details, each in a
 * string-keyed map. The maps are mutable, so callers can add entries after construction.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class RequestedCredentials(
    @SerializedName("self_attested_attributes") val selfAttestedAttributes: MutableMap<String, String>,
    @SerializedName("requested_attributes") val requestedAttributes: MutableMap<String, RequestAttributesDetails>,
    @SerializedName("requested_predicates") val requestedPredicates: MutableMap<String, RequestAttributesDetails>
)
