/*
 * connect completes with another Opener built from config and options.
 */
package app.indy.session

import java.util.concurrent.CompletableFuture

interface Opener {
    fun connect(config: String, options: String): CompletableFuture<out Opener>
}
