package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * Wraps one optional status directive, read by Gson from the directive key.
 */
data class DifConstraintsStatus(
    @SerializedName("directive")
    val directive: DifStatusDirective? = null
)
