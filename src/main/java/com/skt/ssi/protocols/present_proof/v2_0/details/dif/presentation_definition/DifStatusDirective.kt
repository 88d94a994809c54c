package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

/**
 * Each constant repeats its JSON string as both its Gson serialized name and its value. Keep the
 * two identical when adding or renaming a constant.
 */
enum class DifStatusDirective(val value: String) {
    /**
     * Verifiable Credentials MUST abide by status rules so that Verifiable Credentials are revoked or suspended, the status field MUST exist and pass as appropriate
     */
    // MUST
    @SerializedName("required" )
    DIRECTIVE_REQUIRED("required"),

    /**
     * Verifiable Credentials MAY abide by status rules so that Verifiable Credentials are revoked or suspended, the status field MUST exist and pass as appropriate
     */
    @SerializedName("allowed")
    DIRECTIVE_ALLOWED("allowed"),

    /**
     * Verifiable Credentials MUST NOT abide by status rules (e.g., Verifiable Credentials cannot be revoked or suspended; or the resolver should not check)
     */
    // MUST NOT
    @SerializedName("disallowed")
    DIRECTIVE_DISALLOWED("disallowed")
}
