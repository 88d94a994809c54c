/*
 * Building this context binds DidWallet and RecordStorage implementations around the WalletService
 * already held in the session container. That WalletService must be registered first, or the cast
 * fails.
 */
package app.plugin.indy

import app.indy.api.wallet2.WalletService
import app.plugin.profile.PluginContext
import app.plugin.profile.PluginProfile
import app.config.Session
import app.wallet.records.IndyDidService
import app.sdk.agent.storage.RecordStorage
import app.wallet.storage.indy.IndyRecordStorage
import app.wallet3.DidWallet

class IndyPluginContext(profile: PluginProfile, context: Session) : PluginContext(profile, context) {
    fun registerWalletServices() {
        val wallet = context.container.instances[WalletService::class.java]
        context.container.apply {
            bindInstance(DidWallet::class.java, IndyDidService(wallet as WalletService))
            // Uses the wallet already cast on the line above, so both bindings wrap the same
            // instance.
            bindInstance(RecordStorage::class.java, IndyRecordStorage(wallet))
        }
    }

    init {
        registerWalletServices()
    }
}
