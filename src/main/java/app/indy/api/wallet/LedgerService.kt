package app.indy.api.wallet

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

/**
 * Every call takes the wallet explicitly; only buildRequest completes with a value.
 */
interface LedgerService {
    fun setPairwise(wallet: WalletService, theirDid: String, myDid: String): CompletableFuture<Void>

    fun signRequest(wallet: WalletService, did: String, requestJson: String, extra: String): CompletableFuture<Void>

    /**
     * The pool handle is passed as a String here.
     */
    fun submitRequest(wallet: WalletService, poolHandle: String, requestJson: String, extra: String): CompletableFuture<Void>

    fun sendResponse(wallet: WalletService, did: String, requestJson: String, responseJson: String, extra: String?): CompletableFuture<Void>

    fun buildRequest(wallet: WalletService, did: String, operationJson: String, extra: String): CompletableFuture<String>
}
