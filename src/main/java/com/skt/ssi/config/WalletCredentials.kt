/*
 * Holds the wallet key, rekey and storage credentials, and turns them into JSON with Gson, where
 * storageCredentials is written under storage_credentials.
 */
package com.skt.ssi.config

import app.config.DefaultSettings
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class WalletCredentials(
    var key: String? = null,
    var rekey: String? = null,
    @SerializedName("storage_credentials")
    var storageCredentials: DefaultSettings? = null
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
