/*
 * openHandle completes with another Handle; getHandleId exposes an Int id.
 */
package app.indy.session

import java.util.concurrent.CompletableFuture

interface Handle {
    fun openHandle(config: String, credentials: String): CompletableFuture<out Handle>
    fun getHandleId(): Int
}
