/*
 * When constructed, resolves the wallet and record storage from the session container, builds a
 * connection manager and a JWT factory, and reads the auth setting. It throws SsiException if
 * SsiSdk.config is null, and the connection manager is created before that check.
 */
package app.auth.setup

import app.connection.ConnectionManager
import app.credential.SsiSdk
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.wallet3.DidWallet
import com.skt.ssi.exceptions.SsiException

/**
 * Auth setup
 */
class AuthSetup(session: PluginContext) {
    /**
     * DidWallet
     */
    private val wallet: DidWallet = session.context.container.instances[DidWallet::class.java] as DidWallet

    /**
     * Storage Container
     */
    private val storage: RecordStorage =
        session.context.container.instances[RecordStorage::class.java] as RecordStorage

    init {
        ConnectionManager(session)
        if (null == SsiSdk.config) {
            throw SsiException("SsiSdk Configuration not ready.")
        }

        val config = SsiSdk.config!!
        config.auth
        JwtFactory()
    }
}
