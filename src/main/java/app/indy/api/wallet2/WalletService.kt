/*
 * Models a wallet's lifecycle with asynchronous calls: create, open, close, delete, import and
 * export, plus registering a custom WalletStorageInterface under a type name. Opening completes
 * with another WalletService. handle() exposes the underlying handle as Any.
 */
package app.indy.api.wallet2

import org.hyperledger.indy.sdk.wallet.WalletStorageInterface
import java.util.concurrent.CompletableFuture

interface WalletService : AutoCloseable {
    fun exportWallet(wallet: WalletService, key: String): CompletableFuture<Void>

    fun handle(): Any

    fun closeWallet(): CompletableFuture<Void>

    fun createWallet(config: String, credentials: String): CompletableFuture<Void>

    fun deleteWallet(config: String, credentials: String): CompletableFuture<Void>

    fun importWallet(config: String, credentials: String, importConfig: String): CompletableFuture<Void>

    fun openWallet(config: String, credentials: String): CompletableFuture<out WalletService>

    fun registerWalletStorage(type: String, storage: WalletStorageInterface): CompletableFuture<Void>

}
