/*
 * Two rule kinds, each read and written by Gson as its lowercase name, which value also holds.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

enum class DifSubmissionRequirementRule(val value: String) {
    @SerializedName("all")RULE_ALL("all"),
    @SerializedName("pick") RULE_PICK("pick")
}
