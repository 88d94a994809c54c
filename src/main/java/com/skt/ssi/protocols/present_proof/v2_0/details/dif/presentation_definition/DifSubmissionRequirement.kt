/*
 * Gson-mapped model of one submission requirement: a rule with optional count, min and max bounds,
 * drawing either from a named group or from fromNested requirements.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * fromNested holds values of this same type, so requirements can nest to any depth.
 */
data class DifSubmissionRequirement(
    @SerializedName("name")val name: String? = null,
    @SerializedName("purpose")val purpose: String? = null,
    @SerializedName("rule")val rule: DifSubmissionRequirementRule,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("min") val min: Int? = null,
    @SerializedName("max") val max: Int? = null,
    @SerializedName("from") val from: String? = null,
    @SerializedName("from_nested") val fromNested: List<DifSubmissionRequirement>? = null

) {

    companion object
}
