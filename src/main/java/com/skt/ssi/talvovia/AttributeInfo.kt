/*
 * Attribute record; Gson maps subProofIndex to the JSON key sub_proof_index.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class AttributeInfo(
    @SerializedName("sub_proof_index")
    val subProofIndex: Int,
    val raw: String?,
    val encoded: String?
)
