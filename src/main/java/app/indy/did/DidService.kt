package app.indy.did

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface DidService {
    /**
     * The result carries both the new DID and its verkey.
     */
    fun createDid(wallet: WalletService, didJson: String): CompletableFuture<DidResult>

    fun listDids(wallet: WalletService): CompletableFuture<String>

    fun storeTheirDid(wallet: WalletService, theirDid: String, theirVerkey: String): CompletableFuture<Void>
}
