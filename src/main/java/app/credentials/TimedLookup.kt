/*
 * Declares a single asynchronous schema lookup that yields a String.
 */
package app.credentials

import java.util.concurrent.CompletableFuture

interface TimedLookup {

    fun fetchWithTimeout(
        schemaId: String,
        networks: Long
    ): CompletableFuture<String>
}
