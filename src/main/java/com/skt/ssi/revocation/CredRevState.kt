/*
 * Lists credential revocation states, each serialized by Gson as the same lowercase string it
 * holds in value.
 */
package com.skt.ssi.revocation

import com.google.gson.annotations.SerializedName

enum class CredRevState(val value: String) {
    @SerializedName("init")
    STATE_INIT("init"),
    @SerializedName("issued")
    STATE_ISSUED("issued"),
    @SerializedName("revoked")
    STATE_REVOKED("revoked"),
    @SerializedName("pending")
    STATE_PENDING("pending")
}
