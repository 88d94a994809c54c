/*
 * Loads the SSI configuration as JSON into an SsiConf, then adjusts and checks it inside the
 * returned future before callers see it. On Android the JSON is read from the config stream,
 * elsewhere from the properties path. The mapping step applies the wallet id override, a default
 * storage path, the port conversion and the service and auth defaults, and it rejects issuer
 * setups without a tails location.
 */
package com.skt.ssi.config

import app.config.SettingsMap
import app.util.Config
import app.util.JsonFuture
import com.skt.ssi.ledger.indy.IndyPoolConfig
import com.sun.jna.Platform
import java.util.concurrent.CompletableFuture

class SsiConf (
    val service: ServiceConf,
    val auth: AuthConf,
    val pool: IndyPoolConfig,
    val wallet: WalletConfig,
    val revocation: RevocationConf?
) {

    companion object {
        val TAG = "SsiConf"
        fun load(systemConfig: Config, walletId: String?): CompletableFuture<SsiConf> {
            val future =
                if (Platform.isAndroid()) {
                    JsonFuture(systemConfig.getConfigStream(), SsiConf::class.java)
                } else {
                    JsonFuture(systemConfig.getPropertiesPath(), SsiConf::class.java)
                }

            return future.map {
                // A non-null walletId replaces the id read from the file, and a null one keeps it.
                walletId?.let { walletIdOnConf -> it.wallet.id = walletIdOnConf }
                // If no storage config was loaded, a new map holding only the system wallet path
                // is used.
                val storageConfig =
                    it.wallet.storageConfig ?: SettingsMap().also { storageConfig ->
                        storageConfig["path"] = systemConfig.getWalletPath()
                    }
                // Only a loaded config can hold a port, because the default map holds just the
                // path. The value is read as a Double, so 5432.0 is stored back as 5432.
                if (storageConfig.containsKey("port")) {
                    it.wallet.storageConfig!!["port"] = (it.wallet.storageConfig!!["port"] as Double).toInt()
                }

                it.wallet.storageConfig = storageConfig
                it.service.makeValid()
                it.auth.makeValid()

                // An issuer needs revocation settings with a tailsLocation, and without one the
                // load fails with this exception.
                if (it.service.enableIssuer!!) {
                    if (it.revocation == null || it.revocation.tailsLocation == null) {
                        throw IllegalArgumentException("should be the tailsLocation field")
                    }
                }
                it
            }
        }
    }
}
