/*
 * Revocation registry settings serialized by Gson with snake_case keys.
 */
package com.skt.ssi.talvovia.indy

import com.google.gson.annotations.SerializedName

data class RevocationRegistryConfig(@SerializedName("max_cred_num") val maxCredNum: Int) {
    companion object {
        const val DEFAULT_CRED_NUM = 1000
    }

    /**
     * Outside the constructor, so equals and copy ignore it.
     */
    @SerializedName("issuance_type")
    val issuanceType: String = "ISSUANCE_BY_DEFAULT"
}
