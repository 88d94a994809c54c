/*
 * Wraps an optional SDK pool behind PoolHandle. Only handle() and close() use the wrapped pool.
 * The config, open and protocol-version calls are static SDK calls, so an instance without a pool
 * can still create configs and open ledgers. Each opened pool comes back wrapped in a new
 * instance.
 */
package app.indy.pool.impl

import app.indy.api.pool.PoolHandle
import com.samsung.hyperledger.indy.sdk.pool.Pool
import java.util.concurrent.CompletableFuture

class PoolImpl(private val pool: Pool? = null): PoolHandle {
    override fun handle(): Pool {
        // Throws IllegalStateException on an instance built without a pool, so close() also fails
        // on such an instance.
        val result = checkNotNull(pool) { "failed to get pool" }
        return result
    }
    override fun close() {
        this.handle().close()
    }
    override fun createPoolLedgerConfig(configName: String, config: String): CompletableFuture<Void> {
        val future = Pool.createPoolLedgerConfig(configName, config)
        return future
    }
    override fun openPoolLedger(configName: String, config: String?): CompletableFuture<out PoolHandle> {
        val future = Pool.openPoolLedger(configName, config)
        val mapped = future.thenApply { wrapPool(it) }
        return mapped
    }
    override fun setProtocolVersion(protocolVersion: Int): CompletableFuture<Void> {
        val future = Pool.setProtocolVersion(protocolVersion)
        return future
    }

    companion object {
        fun wrapPool(pool: Pool): PoolImpl {
            return fromPool(pool)
        }
        fun fromPool(pool: Pool): PoolImpl {
            return PoolImpl(pool)
        }
    }
}
