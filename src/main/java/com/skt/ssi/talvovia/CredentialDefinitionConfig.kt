/*
 * Credential definition settings; Gson writes supportRevocation as support_revocation, and the
 * constructor defaults it to false.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class CredentialDefinitionConfig(
    @SerializedName("support_revocation")
    val supportRevocation: Boolean = false
) {

}
