/*
 * Opens, pages through and closes SDK wallet searches behind SearchHandle. open() needs no wrapped
 * search and returns a new instance holding the opened one. fetchSearch and closeSearch then act
 * on this instance's search through fetchNextPage and addSearch, which make the SDK calls. Every
 * future gets an exceptionally stage that rethrows via IndyModule.mapException, so the two
 * delegating methods pass a failure through mapping twice.
 */
package app.indy.wallet.impl

import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import com.samsung.hyperledger.indy.sdk.non_secrets.WalletSearch
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import java.util.concurrent.CompletableFuture

class WalletSearchImpl(private val search: WalletSearch? = null): SearchHandle {

    override fun handle(): WalletSearch {
        // Throws IllegalStateException synchronously on an instance built without a search, before
        // any future exists.
        val result = checkNotNull(search) { "failed to get walletSearch" }
        return result
    }
    override fun closeSearch(): CompletableFuture<Void> {
        // addSearch closes the search it is given, which here is this one.
        val future = addSearch(this)
        val result = future.exceptionally({ e: Throwable -> throwCloseSearchError(e) })
        return result
    }
    override fun close() {
        // Blocks until the SDK close finishes. A failure surfaces from get() as an
        // ExecutionException.
        this.closeSearch().get()
    }
    override fun fetchSearch(wallet: WalletService, count: Int): CompletableFuture<String> {
        val future = fetchNextPage(wallet, this, count)
        val result = future.exceptionally({ e: Throwable -> throwFetchRecordsError(e) })
        return result
    }
    override fun open(
        wallet: WalletService,
        type: String,
        queryJson: String,
        optionsJson: String
    ): CompletableFuture<out SearchHandle> {
        val future = WalletSearch.open(wallet.handle() as Wallet, type, queryJson, optionsJson)
        val mapped = future.thenApply { wrapSearch(it) }
        // This stage is attached after thenApply, so an SDK failure reaches the helper wrapped in
        // a CompletionException instead of bare.
        val result = mapped.exceptionally({ e: Throwable -> throwOpenSearchError(e) })
        return result
    }
    override fun addSearch(search: SearchHandle): CompletableFuture<Void> {
        val future = WalletSearch.closeSearch(search.handle() as WalletSearch)
        val result = future.exceptionally({ e: Throwable -> throwSearchError(e) })
        return result
    }
    fun fetchNextPage(
        wallet: WalletService,
        search: SearchHandle,
        count: Int
    ): CompletableFuture<String> {
        // count is forwarded as given. Both handles are cast, so the wallet must yield a Wallet
        // and the search must yield a WalletSearch.
        val future = WalletSearch.searchFetchNextRecords(wallet.handle() as Wallet, search.handle() as WalletSearch, count)
        val result = future.exceptionally({ e: Throwable -> throwNextRecordsError(e) })
        return result
    }

    companion object {
        fun wrap(search: WalletSearch): WalletSearchImpl {
            return WalletSearchImpl(search)
        }
        /**
         * Gives the same result as wrap and serves as the mapping step in open().
         */
        fun wrapSearch(search: WalletSearch): WalletSearchImpl {
            return wrap(search)
        }
        fun throwFetchRecordsError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwNextRecordsError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }

        fun throwSearchError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }

        fun throwCloseSearchError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwOpenSearchError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
    }
}
