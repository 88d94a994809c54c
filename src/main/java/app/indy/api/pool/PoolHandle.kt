/*
 * Models a pool ledger handle with asynchronous calls; opening completes with another PoolHandle,
 * and closing comes from AutoCloseable.
 */
package app.indy.api.pool

import java.util.concurrent.CompletableFuture

interface PoolHandle : AutoCloseable {
    fun handle(): Any

    fun createPoolLedgerConfig(poolName: String, config: String): CompletableFuture<Void>

    fun openPoolLedger(poolName: String, config: String?): CompletableFuture<out PoolHandle>

    fun setProtocolVersion(version: Int): CompletableFuture<Void>
}
