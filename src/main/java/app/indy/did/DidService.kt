/*
 * DID calls against a wallet: create and store a DID from JSON, list stored DIDs with metadata as
 * JSON, and set metadata.
 */
package app.indy.did

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface DidService {
    fun createAndStoreMyDid(wallet: WalletService, didJson: String): CompletableFuture<DidResult>

    fun getListMyDidsWithMeta(wallet: WalletService): CompletableFuture<String>

    fun setDidMetadata(wallet: WalletService, theirDid: String, theirVerkey: String): CompletableFuture<Void>
}
