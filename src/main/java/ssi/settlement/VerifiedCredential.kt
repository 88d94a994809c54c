/*
 * One credential entry in settlement data; revRegId may be null, while credDefId and claims may
 * not.
 */
package ssi.settlement

import com.google.gson.annotations.SerializedName

class VerifiedCredential(
    @SerializedName("credDefId") val credDefId: String,
    @SerializedName("revRegId") val revRegId: String?,
    @SerializedName("claims") val claims: MutableList<String>
)
