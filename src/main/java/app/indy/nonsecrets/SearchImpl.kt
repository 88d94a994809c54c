/*
 * Wraps an Indy SDK WalletSearch so that searches can be opened, paged and closed through
 * SearchHandle. An instance built without a search can still call open, which asks the SDK and
 * wraps the new search through Factory. Fetching and closing need a wrapped search.
 */
package app.indy.nonsecrets

import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.non_secrets.WalletSearch
import org.hyperledger.indy.sdk.wallet.Wallet

internal class SearchImpl(private val search: WalletSearch? = null) : SearchHandle {

    object Factory : java.util.function.Function<WalletSearch, SearchImpl> {
        override fun apply(t: WalletSearch)= SearchImpl(t)
    }

    override fun addSearch(search: SearchHandle): CompletableFuture<Void> {
        // Closes the search behind the handle passed in, not this one, through
        // WalletSearch.closeSearch. closeSearch reaches this method by passing this.
        val indySearch: WalletSearch = search.handle() as WalletSearch
        return WalletSearch.closeSearch(indySearch)
    }

    override fun open(wallet: WalletService, type: String, queryJson: String, optionsJson: String): CompletableFuture<out SearchHandle> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        return WalletSearch.open(indyWallet, type, queryJson, optionsJson).thenApply(Factory)
    }

    override fun fetchSearch(wallet: WalletService, i: Int): CompletableFuture<String> {
        return searchFetchNextRecords(wallet,this,i)
    }

    override fun handle(): WalletSearch {
        // Throws for an instance made without a search.
        return search?:throw IllegalStateException("failed to get walletSearch")
    }

    override fun close() {
        // Blocks until the SDK has finished closing, and get rethrows a failure as
        // ExecutionException.
        this.closeSearch().get()
    }

    override fun closeSearch() : CompletableFuture<Void> {
        return this.addSearch(this)
    }



    fun searchFetchNextRecords(wallet: WalletService, search: SearchHandle, i: Int) : CompletableFuture<String> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        val indySearch: WalletSearch = search.handle() as WalletSearch
        return WalletSearch.searchFetchNextRecords(indyWallet,indySearch,i)
    }

}
