/*
 * A schema URI with an optional flag; when true, filterBySchema stops at a miss.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

data class DifSchemaInputDescriptor(
    @SerializedName("uri")
    val uri: String, // URI
    @SerializedName("required")
    val required: Boolean? = null,
)
