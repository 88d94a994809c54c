/*
 * Groups the optional status constraints that Gson reads from the "active", "suspended" and
 * "revoked" keys; any missing key stays null.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

data class DifConstraintsStatuses(
    @SerializedName("active") val active: DifConstraintsStatus? = null,
    @SerializedName("suspended") val suspended: DifConstraintsStatus? = null,
    @SerializedName("revoked") val revoked: DifConstraintsStatus? = null,
) {

}
