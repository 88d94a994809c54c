/*
 * Builds a Session over a fresh, empty settings map and binds the given wallet and a
 * ProfileRegistry provider. It then creates the plugin profile through that provider. The wallet
 * binding comes before createProfile, which receives the whole session.
 */
package app.config

import app.indy.api.wallet2.WalletService
import app.plugin.profile.PluginProfile
import app.plugin.profile.ProfileFactory
import app.plugin.profile.ProfileRegistry
import com.skt.ssi.config.SsiConf
import java.util.concurrent.ConcurrentHashMap

/**
Returns a [Session] with bound instances:
* [WalletService]: the passed-in wallet
* [PluginProfile]: a profile created by the bound [ProfileFactory]
 */
object SessionFactory {
    @JvmStatic
    fun createSession(
        config: SsiConf,
        wallet: WalletService
    ): Session {
        val settings = ConcurrentHashMap<String, Any>()
        val session = Session(settings).apply {
            container.bindInstance(WalletService::class.java, wallet)
            container.bindProvider(ProfileFactory::class.java, ProfileRegistry())
        }

        // Resolving also stores the created ProfileRegistry in the container's instances under
        // ProfileFactory. Passing the session's own map matches its default settings.
        val profileFactory = session.resolve(ProfileFactory::class.java, settings)
        session.container.bindInstance(PluginProfile::class.java,profileFactory.createProfile(session))

        return session
    }
}
