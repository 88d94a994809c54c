/*
 * Wraps an Indy SDK Wallet as a WalletService. Creating, opening, deleting, importing, exporting
 * and storage registration never use the wrapped wallet, so they can run on an instance built
 * without one. openWallet returns a new WalletImpl around the opened wallet through Factory, and
 * only handle, closeWallet and close need the wrapped wallet.
 */
package indy.impl.wallet

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.wallet.Wallet
import org.hyperledger.indy.sdk.wallet.WalletStorageInterface

class WalletImpl(private val wallet: Wallet? = null) : WalletService {

    object Factory : java.util.function.Function<Wallet,WalletImpl> {
        override fun apply(t: Wallet)= WalletImpl(t)
    }


    override fun exportWallet(wallet: WalletService, exportConfigJson: String): CompletableFuture<Void> {
        // Exports the wallet passed in, not this instance's. The cast throws ClassCastException if
        // that wallet's handle is not an SDK Wallet.
        val indyWallet: Wallet = wallet.handle() as Wallet
        return org.hyperledger.indy.sdk.wallet.Wallet.exportWallet(indyWallet,exportConfigJson)
    }

    override fun importWallet(config: String, credentials: String, importConfigJson: String) : CompletableFuture<Void> {
        return Wallet.importWallet(config,credentials,importConfigJson)
    }

    override fun handle(): Wallet {
        return wallet ?:throw IllegalStateException("failed to get wallet")
    }

    override fun close() {
        // Blocks until the SDK has closed the wallet, and get rethrows any failure.
        this.closeWallet().get()
    }

    override fun closeWallet() : CompletableFuture<Void> {
        return this.handle().closeWallet()
    }

    override fun createWallet(config: String, credentials: String): CompletableFuture<Void> {
        return Wallet.createWallet(config,credentials)
    }

    override fun deleteWallet(config:String,credentials:String) : CompletableFuture<Void> {
        return Wallet.deleteWallet(config,credentials)
    }

    override fun openWallet(config: String, credentials: String) : CompletableFuture<out app.indy.api.wallet2.WalletService> {
        return org.hyperledger.indy.sdk.wallet.Wallet.openWallet(config,credentials).thenApply(Factory)
    }


    override fun registerWalletStorage(type: String, callback: WalletStorageInterface): CompletableFuture<Void> {
        return org.hyperledger.indy.sdk.wallet.Wallet.registerWalletStorage(type, callback)
    }
}
