/*
 * Adapts the Indy SDK Wallet to WalletService. Create, delete, import, open and export call static
 * Wallet methods, so they work on an adapter holding no wallet, while closing uses the wrapped
 * indyWallet. openWallet gives a usable adapter by wrapping the opened Wallet in a new instance.
 */
package app.wallet2

import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import org.hyperledger.indy.sdk.wallet.WalletStorageInterface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

// Every future fails with the exception built by IndyWalletErrors.wrap.
class IndyWalletAdapter(@JvmField val indyWallet: Wallet? = null) :
    WalletService {

    /**
     * Exports the wallet behind the argument, not this adapter's own, and casts its handle() to
     * Wallet, so a service not backed by an Indy Wallet throws ClassCastException before any
     * future exists.
     */
    override fun exportWallet(
        wallet: WalletService,
        exportConfigJson: String
    ): CompletableFuture<Void> = Wallet.exportWallet(wallet.handle() as Wallet, exportConfigJson)
        .exceptionally { throw IndyModule.mapException(it) }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun close() {
        closeWallet().get()
    }

    override fun closeWallet(): CompletableFuture<Void> = handle().closeWallet()
        .exceptionally { throw IndyModule.mapException(it) }

    override fun createWallet(config: String, credentials: String): CompletableFuture<Void> =
        Wallet.createWallet(config, credentials)
            .exceptionally { throw IndyModule.mapException(it) }

    override fun deleteWallet(config: String, credentials: String): CompletableFuture<Void> =
        Wallet.deleteWallet(config, credentials)
            .exceptionally { throw IndyModule.mapException(it) }

    override fun importWallet(
        config: String,
        credentials: String,
        importConfigJson: String
    ): CompletableFuture<Void> = Wallet.importWallet(
        config,
        credentials,
        importConfigJson
    )
        .exceptionally { throw IndyModule.mapException(it) }

    override fun openWallet(
        config: String,
        credentials: String
    ): CompletableFuture<out WalletService> = Wallet.openWallet(config, credentials)
        .thenApply { wallet: Wallet? -> IndyWalletAdapter(wallet) }
        .exceptionally { throw IndyModule.mapException(it) }

    /**
     * Throws synchronously when indyWallet is null, so closeWallet and close on an adapter built
     * without a wallet fail before any future is created.
     */
    override fun handle(): Wallet = indyWallet ?: throw IllegalStateException("failed to get wallet")

    override fun registerWalletStorage(
        type: String,
        callback: WalletStorageInterface
    ): CompletableFuture<Void> {
        throw NotImplementedError("failed to registry new wallet storage")
    }
}
