package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * One field constraint of a presentation definition. Only path is required, and the other entries
 * may stay null.
 */
data class DifField(
    /**
     * REQUIRED. JSONPath expressions locating the field's value.
     */
    @SerializedName("path") val path: List<String>,

    /**
     * OPTIONAL. An ID for the field.
     */
    @SerializedName("id") val id: String? = null,

    /**
     * OPTIONAL. Explains the purpose of the field.
     */
    @SerializedName("purpose") val purpose: String? = null,

    /**
     * OPTIONAL. Filter the selected value is validated against.
     */
    @SerializedName("filter") val filter: DifFilter? = null,

    /**
     * OPTIONAL. Predicate applied to the field.
     */
    val predicate: String? = null,

)
