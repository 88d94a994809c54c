/*
 * Pairs a credential's raw info with the time interval it applies to, using Gson field names.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class CredsForReqAttrs(
    @SerializedName("cred_info")
    val credInfo: CredentialInfoRaw,
    val interval: Interval
)
