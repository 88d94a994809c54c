/*
 * Holds the wallet id, storage type and storage settings, and turns them into JSON with Gson under
 * the storage_type and storage_config keys.
 */
package com.skt.ssi.config

import app.config.SettingsMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class WalletConfig(
    var id: String,
    @SerializedName("storage_type")
    var storageType: String?,
    @SerializedName("storage_config")
    var storageConfig: SettingsMap? = null,
    val credentials: WalletCredentials? = null
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
