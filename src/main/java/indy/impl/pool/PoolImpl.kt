/*
 * Wraps an Indy SDK Pool as a PoolHandle. Config creation, protocol version and opening call the
 * SDK's static methods, so they work on an instance built without a pool. Opening wraps the
 * returned pool through Factory.
 */
package indy.impl.pool

import app.indy.api.pool.PoolHandle
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.pool.Pool

class PoolImpl(private val pool: Pool? = null) : PoolHandle {

    object Factory : java.util.function.Function<Pool, PoolImpl> {
        override fun apply(t: Pool)= PoolImpl(t)
    }

    override fun handle():Pool {
        return pool?:throw IllegalStateException("failed to get pool")
    }

    override fun close()
    {
        // Fails with IllegalStateException from handle when no pool is wrapped.
        this.handle().close()
    }

    override fun createPoolLedgerConfig(configName: String, config: String) : CompletableFuture<Void> {
        return org.hyperledger.indy.sdk.pool.Pool.createPoolLedgerConfig(configName, config)
    }

    override fun openPoolLedger(configName: String, config: String?) : CompletableFuture<out PoolHandle> {
        return Pool.openPoolLedger(configName, config).thenApply(PoolImpl.Factory)
    }

    override fun setProtocolVersion(protocolVersion: Int) : CompletableFuture<Void> {
        return org.hyperledger.indy.sdk.pool.Pool.setProtocolVersion(protocolVersion)
    }
}
