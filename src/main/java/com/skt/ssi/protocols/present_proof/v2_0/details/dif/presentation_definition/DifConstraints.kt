package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * Gathers the constraints one input descriptor can carry: disclosure and subject-is-issuer
 * directives, holder and same-subject groups, field checks and status rules, each optional and
 * bound by Gson to its snake_case key.
 */
data class DifConstraints(
    @SerializedName("limit_disclosure")
    val limitDisclosure: DifSubjectDirective? = null,
    @SerializedName("subject_is_issuer")
    val subjectIsIssuer: DifSubjectDirective? = null,
    @SerializedName("is_holder")
    val isHolder: List<DifSubject>? = null,
    @SerializedName("same_subject")
    val sameSubject: List<DifSubject>? = null,
    @SerializedName("fields")
    val fields: List<DifField>? = null,
    @SerializedName("statuses")
    val statuses: DifConstraintsStatuses? = null
)
