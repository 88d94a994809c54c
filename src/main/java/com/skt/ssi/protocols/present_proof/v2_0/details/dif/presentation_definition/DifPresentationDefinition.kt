/*
 * Holds a presentation definition as Gson maps it from JSON. The id and input descriptors are
 * required, while name, purpose, format and submission requirements default to null.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

data class DifPresentationDefinition(
    @SerializedName("id")
    val id: String,
    @SerializedName("input_descriptors")
    val inputDescriptors: List<DifInputDescriptor>,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("purpose")
    val purpose: String? = null,
    @SerializedName("format")
    val format: DifClaimFormat? = null,
    @SerializedName("submission_requirements")
    val submissionRequirements: List<DifSubmissionRequirement>? = null
)
