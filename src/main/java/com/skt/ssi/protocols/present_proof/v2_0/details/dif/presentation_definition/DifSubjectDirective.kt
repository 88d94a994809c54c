package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

// The directive property MUST be one of the values required and preferred.
enum class DifSubjectDirective(val value: String) {
    /**
     * Filtering acts only on REQUIRED, and preferred entries have no effect.
     */
    @SerializedName("required")
    DIRECTIVE_REQUIRED("required"),
    @SerializedName("preferred")
    DIRECTIVE_PREFRERED("preferred")
}
