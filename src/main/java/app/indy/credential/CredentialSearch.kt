/*
 * Credential search for a proof request: open it from a wallet and a query, fetch batches by
 * search id and count, then close it.
 */
package app.indy.credential

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface CredentialSearch : AutoCloseable {
    fun closeSearch(): CompletableFuture<Void>

    fun fetchNextCredentials(searchId: String, count: Int): CompletableFuture<String>

    fun openCredentialsSearchForProofReq(wallet: WalletService, queryJson: String, optionsJson: String?): CompletableFuture<out CredentialSearch>
}
