/*
 * Holds a DID document in which each verification relationship is kept as a raw JsonArray, null
 * when absent. The constructor is private, and @context defaults to the W3C DID v1 context.
 */
package com.skt.ssi.did

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

class DIDDoc private constructor(
    var id: String,
    var verificationMethod: JsonArray? = null,
    var authentication: JsonArray? = null,
    var assertionMethod: JsonArray? = null,
    var capabilityDelegation: JsonArray? = null,
    var capabilityInvocation: JsonArray? = null,
    var keyAgreement: JsonArray? = null,
    @SerializedName("@context") val context: String = "https://www.w3.org/ns/did/v1"
)
{
    companion object
}
