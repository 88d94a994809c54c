/*
 * Adapts the RecordStorage interface to an Indy wallet. Each record operation forwards to a lazily
 * obtained service along with the wallet handle. Every failure is logged and rethrown as
 * StorageRecordException, except in getRecord, which logs a warning and completes with null.
 * Option objects are serialized to JSON with Gson before they reach the wallet, and JSON results
 * are parsed back into SearchResult or RecordResult. searchRecord runs a whole open, fetch and
 * close cycle for a single page, while searchRecords leaves the search open inside an
 * IndySearchSession that the caller is expected to close.
 */
package app.wallet.storage.indy

import app.credential.SsiSdk
import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.util.Log
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.SearchCursor
import com.google.gson.Gson
import com.skt.ssi.exceptions.StorageRecordException
import com.skt.ssi.storage.RecordOption
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchOption
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture

class IndyRecordStorage (private val wallet: WalletService) : RecordStorage {

    private val tag = this.javaClass.simpleName

    /**
     * Created on first use from RecordHandleProvider and reused by every single-record call below.
     */
    private val indyWalletRecord by lazy(RecordHandleProvider)

    /**
     * Created on first use from SearchHandleProvider; only searchRecords uses it, while
     * searchRecord calls the SDK search service directly.
     */
    private val indyWalletSearch by lazy(SearchHandleProvider)

    override fun updateRecordTags(type: String, id: String, tagsJson: String): CompletableFuture<Void> {
        Log.traceTagged(tag, "updateRecordTags >>> type: $type, id: $id, tags: $tagsJson")

        val future = indyWalletRecord.updateRecordTags(wallet, type, id, tagsJson)
            .exceptionally { e ->
                val err = "failed to update record. type: $type, id: $id, tags: $tagsJson, err: ${e.message}"
                Log.errorTagged(tag, err)
                // Throwing inside exceptionally completes the returned future exceptionally with
                // this wrapper, so callers see StorageRecordException rather than the wallet's own
                // error.
                throw StorageRecordException(err, e)
            }

        return future
    }

    override fun searchRecord(type: String, query: String, pageSize: Int, options: SearchOption): CompletableFuture<SearchResult> {
        Log.traceTagged(tag, "searchRecord >>> type: $type, query: $query, pageSize: $pageSize")

        // open a search, fetch one page, close the search and parse the fetched page
        var searchHandle: SearchHandle? = null
        // Holds the fetched page across the closeSearch stage, whose result replaces the value
        // flowing through the chain.
        var searchedJson: String = ""
        val future = SsiSdk.libIndy.searchService().open(wallet, type, query, Gson().toJson(options))
            .thenAccept { hSearch ->
                searchHandle = hSearch
            }
            .thenCompose {
                // On a failed fetch the handle is closed here, because the later closeSearch stage
                // is skipped on the exceptional path; the error still propagates to exceptionally.
                searchHandle?.fetchSearch(wallet, pageSize)
                    ?.whenComplete { _, e -> if (e != null) searchHandle?.closeSearch() }
            }
            .thenAccept { item ->
                Log.traceTagged(tag, "item ($item) has searched")
                searchedJson = item
            }
            .thenCompose {
                searchHandle?.closeSearch()
            }
            .thenApply {
                // Parsing runs only after the search is closed, so a malformed page does not leave
                // the handle open.
                Gson().fromJson(searchedJson, SearchResult::class.java)
            }
            .exceptionally { e ->
                val err = "failed to search record. type: $type, query: $query, pageSize: $pageSize, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err, e)
            }

        return future
    }

    override fun deleteRecord(type: String, id: String): CompletableFuture<Void> {
        Log.traceTagged(tag, "deleteRecord >>> type: $type, id: $id")

        val future = indyWalletRecord.deleteRecord(wallet, type, id)
            .exceptionally { e ->
                val err = "failed to delete record. type: $type, id: $id, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err, e)
            }

        return future
    }

    override fun searchRecords(type: String, query: String, options: SearchOption): CompletableFuture<SearchCursor> {
        Log.debugTagged(tag, "open >>> type: $type, query: $query, options: $options")
        // Mutates the caller's options object; the total count it requests is what
        // IndySearchSession.size later reports.
        options.retrieveTotalCount = true

        val future = indyWalletSearch.open(wallet, type, query, Gson().toJson(options))
            .thenCompose { handle ->
                // a first fetch with page size 0 loads the total count before the session is handed out
                val session = IndySearchSession(wallet, handle)
                session.fetchPage(0).thenApply<SearchCursor> { session }
            }
            .exceptionally { e ->
                val err = "failed to open. type: $type, query: $query, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err)
            }

        return future
    }

    override fun updateRecordValue(type: String, id: String, value: String): CompletableFuture<Void> {
        Log.traceTagged(tag, "updateRecordValue >>> type: $type, id: $id, value: $value")

        val future = indyWalletRecord.updateRecordValue(wallet, type, id, value)
            .exceptionally { e ->
                val err = "failed to update record. type: $type, id: $id, value: $value, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err, e)
            }

        return future
    }

    override fun addRecord(type: String, id: String, value: String, tags: String?): CompletableFuture<Void> {
        Log.traceTagged(tag, "addRecord >>> type: $type, id: $id, value: $value, tags: $tags")

        val future = indyWalletRecord.addRecord(wallet, type, id, value, tags)
            .exceptionally { e ->
                val err = "failed to add record. type: $type, id: $id, value: $value, tags: $tags, err: ${e.message}"
                Log.errorTagged(tag, err)
                throw StorageRecordException(err, e)
            }

        return future
    }

    override fun getRecord(type: String, id: String, options: RecordOption): CompletableFuture<RecordResult?> {
        Log.traceTagged(tag, "getRecord >>> type: $type, id: $id")

        val future = indyWalletRecord.getRecord(wallet, type, id, Gson().toJson(options))
            .thenCompose(RecordResultParser)
            .exceptionally { e ->
                Log.warnTagged(tag, "failed to get record. type: $type, id: $id, err: ${e.message}")
                // Any failure, including a missing record or JSON that Gson cannot parse, becomes
                // a null result instead of an exceptional future.
                null
            }

        return future
    }
}
