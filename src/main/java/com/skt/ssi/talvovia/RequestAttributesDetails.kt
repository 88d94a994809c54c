/*
 * Holds one credential id, read from JSON "cred_id" by Gson, plus optional reveal flag and
 * timestamp.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class RequestAttributesDetails(
    @SerializedName("cred_id") val credId: String,
    val revealed: Boolean?,
    val timestamp: Long?
)
