/*
 * Holds one open wallet search and fetches it page by page. fetchPage parses each JSON page with
 * Gson, keeps it as the latest result and wraps it in a SearchResultIterator. size reports the
 * total count from the most recent page, so it returns 0 until the first fetch completes. close
 * hands the handle to the search service obtained lazily from WalletSearchProvider.
 */
package app.wallet.storage.indy

import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.util.Log
import app.sdk.agent.storage.SearchCursor
import app.sdk.agent.storage.SearchResultIterator
import com.google.gson.Gson
import com.skt.ssi.exceptions.StorageRecordException
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture

class IndySearchSession (private val wallet: WalletService, private val handle: SearchHandle) : SearchCursor {

    private val tag = this.javaClass.simpleName

    private val indyWalletSearch by lazy(WalletSearchProvider)

    /**
     * Replaced on every fetch; only its totalCount is read back.
     */
    private var searchResult: SearchResult? = null

    override fun fetchPage(pageSize: Int): CompletableFuture<SearchResultIterator> {
        Log.debugTagged(tag, "fetch >>> pageSize: $pageSize")

        val future = handle.fetchSearch(wallet, pageSize)
            .thenApply { search ->
                searchResult = Gson().fromJson(search, SearchResult::class.java)
                Log.debugTagged(tag, "searched records. totalCount: ${size()}")
                SearchResultIterator(searchResult!!)
            }
            .exceptionally { e ->
                val err = "failed to next. pageSize: $pageSize, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err)
            }

        return future
    }

    override fun close(): CompletableFuture<Void> {
        Log.debugTagged(tag, "close >>> None")
        return indyWalletSearch.addSearch(handle)
    }

    override fun size(): Long {
        return searchResult?.totalCount ?: 0L
    }
}
