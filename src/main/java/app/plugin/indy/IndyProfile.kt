/*
 * Building this profile at once registers indy services in the session container. A LedgerClient
 * is built on the container's WalletService. TimedLookup, CredentialApi and ProofApi share one
 * IndyPluginContext. Since building that context also binds DidWallet and RecordStorage, those
 * bindings are made here too.
 */
package app.plugin.indy

import talvovia.credential.CredentialService
import talvovia.credential.IndyTalvoviaService
import talvovia.credential.RevocationRegistryProvider
import app.config.Session
import app.credentials.CredentialApi
import app.credentials.ProofApi
import app.credentials.TimedLookup
import app.indy.api.wallet2.WalletService
import app.ledger2.IndyLedgerApi
import app.plugin.profile.PluginContext
import app.plugin.profile.PluginProfile
import f.j.a.ledger.LedgerClient

class IndyProfile(
    context: Session
) : PluginProfile("indy", context) {

    /**
     * Each call builds a new context, which binds DidWallet and RecordStorage again.
     */
    override fun createPluginContext(): PluginContext {
        return IndyPluginContext(this, context)
    }

    fun registerIndyServices() {
        val wallet = context.container.instances[WalletService::class.java]

        context.container.apply {
            // This cast fails the same way if no WalletService is bound before the profile is
            // built.
            bindInstance(LedgerClient::class.java, IndyLedgerApi(wallet as WalletService))
            // One plugin context is shared by the credential services
            val pluginContext = createPluginContext()
            bindInstance(TimedLookup::class.java, RevocationRegistryProvider(pluginContext))
            bindInstance(CredentialApi::class.java, CredentialService(pluginContext))
            bindInstance(ProofApi::class.java, IndyTalvoviaService(pluginContext))
        }
    }

    init {
        registerIndyServices()
    }
}
