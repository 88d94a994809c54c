/*
 * Models a wallet record search: open starts one for a record type and query, fetchSearch asks for
 * count records as a String, and closeSearch or close ends it.
 */
package app.indy.api.wallet

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface SearchHandle : AutoCloseable {
    fun addSearch(search: SearchHandle): CompletableFuture<Void>

    fun open(
        wallet: WalletService,
        recordType: String,
        queryJson: String,
        optionsJson: String
    ): CompletableFuture<out SearchHandle>

    fun fetchSearch(
        wallet: WalletService,
        count: Int
    ): CompletableFuture<String>

    fun handle(): Any

    fun closeSearch(): CompletableFuture<Void>

}
