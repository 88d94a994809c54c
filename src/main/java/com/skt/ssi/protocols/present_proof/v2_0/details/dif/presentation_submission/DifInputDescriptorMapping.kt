/*
 * Gson model linking one descriptor id to a path. The format defaults to "ldp_vp", and pathNested
 * chains another mapping of this same type.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_submission

import com.google.gson.annotations.SerializedName

data class DifInputDescriptorMapping(
    @SerializedName("id") val id: String, // required
    @SerializedName("format") var format: String  = "ldp_vp", // required
    @SerializedName("path") val path: String? = null,
    @SerializedName("path_nested") var pathNested: DifInputDescriptorMapping? = null

)
