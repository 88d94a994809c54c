package app.indy.api.record

import app.indy.api.pool.PoolHandle
import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

/**
 * Handles and ids are plain strings; only searchRecords and getRecordFromHandle take a wallet or
 * pool explicitly.
 */
interface RecordService {
    fun buildGetCredDefRequest(type: String, id: String): CompletableFuture<String>

    fun parseGetRevocRegResponse(recordHandle: String): CompletableFuture<RecordResult2>

    fun createNym(recordType: String, recordId: String, value: String?, tagsJson: String?, optionsJson: String?): CompletableFuture<String>

    fun parseGetCredDefResponse(recordHandle: String): CompletableFuture<RecordDetails>

    /**
     * Takes a search handle, not a record handle, unlike getRecordInfo.
     */
    fun parseGetRevocRegDeltaResponse(searchHandle: String): CompletableFuture<RecordResult2>

    fun signRequest(wallet: WalletService, recordType: String, queryJson: String): CompletableFuture<String>

    /**
     * offset and limit are Longs; queryJson is passed again alongside the handle.
     */
    fun buildGetRevocRegDeltaRequest(searchHandle: String, queryJson: String, offset: Long, limit: Long): CompletableFuture<String>

    fun buildGetSchemaRequest(recordId: String, value: String): CompletableFuture<String>

    fun buildGetNymRequest(recordId: String, tagsJson: String): CompletableFuture<String>

    /**
     * The only lookup routed through a pool handle instead of a wallet.
     */
    fun submitRequest(pool: PoolHandle, recordId: String): CompletableFuture<String>

    fun parseGetRevocRegDefResponse(recordId: String): CompletableFuture<RecordDetails>

    fun buildAttribRequest(recordType: String, recordId: String, value: String?, tagsJson: String?, optionsJson: String?): CompletableFuture<String>

    /**
     * Needs both type and id to identify the record.
     */
    fun buildGetRevocRegDefRequest(recordType: String, recordId: String): CompletableFuture<String>

    fun parseGetSchemaResponse(recordId: String): CompletableFuture<RecordDetails>

    fun buildGetRevocRegRequest(recordType: String, queryJson: String, limit: Long): CompletableFuture<String>
}
