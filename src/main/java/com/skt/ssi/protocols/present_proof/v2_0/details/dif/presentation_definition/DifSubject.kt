package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

// directive(isHolder): verifiable presentation.credentialSubject ->
// required: must exist.
// preferred: which behaves like required, but the credentialSubject is optional.
data class DifSubject(
    @SerializedName("field_id")
    val fieldIds: List<String>,
    @SerializedName("directive")
    val directive: DifSubjectDirective,
)
