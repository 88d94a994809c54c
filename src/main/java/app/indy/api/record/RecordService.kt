package app.indy.api.record

import app.indy.api.pool.PoolHandle
import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

/**
 * Handles and ids are plain strings; only searchRecords and getRecordFromHandle take a wallet or
 * pool explicitly.
 */
interface RecordService {
    fun addRecord(type: String, id: String): CompletableFuture<String>

    fun getRecordInfo(recordHandle: String): CompletableFuture<RecordResult2>

    fun createRecord(recordType: String, recordId: String, value: String, tagsJson: String, optionsJson: String): CompletableFuture<String>

    fun getRecordDetails(recordHandle: String): CompletableFuture<RecordDetails>

    /**
     * Takes a search handle, not a record handle, unlike getRecordInfo.
     */
    fun getRecordResult(searchHandle: String): CompletableFuture<RecordResult2>

    fun searchRecords(wallet: WalletService, recordType: String, queryJson: String): CompletableFuture<String>

    /**
     * offset and limit are Longs; queryJson is passed again alongside the handle.
     */
    fun fetchRecords(searchHandle: String, queryJson: String, offset: Long, limit: Long): CompletableFuture<String>

    fun updateRecordValue(recordId: String, value: String): CompletableFuture<String>

    fun updateRecordTags(recordId: String, tagsJson: String): CompletableFuture<String>

    /**
     * The only lookup routed through a pool handle instead of a wallet.
     */
    fun getRecordFromHandle(pool: PoolHandle, recordId: String): CompletableFuture<String>

    fun findRecordDetails(recordId: String): CompletableFuture<RecordDetails>

    fun encryptRecord(recordType: String, recordId: String, value: String, tagsJson: String, optionsJson: String): CompletableFuture<String>

    /**
     * Needs both type and id to identify the record.
     */
    fun deleteRecord(recordType: String, recordId: String): CompletableFuture<String>

    fun getRecordDetailsById(recordId: String): CompletableFuture<RecordDetails>

    fun searchRecordHandle(recordType: String, queryJson: String, limit: Long): CompletableFuture<String>
}
