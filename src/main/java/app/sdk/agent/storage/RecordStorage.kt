package app.sdk.agent.storage

import com.skt.ssi.storage.RecordOption
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchOption
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture

/**
 * Records are addressed by the pair of type and id. Defaults declared here apply to every
 * implementation, since overrides may not redeclare them. searchRecord returns at most limit
 * records in one result, while searchRecords returns a cursor for paging. Unlike searchRecord,
 * searchRecords takes an option with no default, so callers must pass it explicitly.
 */
interface RecordStorage {

    /**
     * Adds a new record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   value   The value.
     * @param   tags    The tags JSON, or null.
     *
     * @return  A promise of the result.
     */
    fun addRecord(
        type: String,
        id: String,
        value: String,
        tags: String?
    ): CompletableFuture<Void>


    /**
     * Searches records that match the specified query.
     *
     * @param   type    The type to match.
     * @param   query   A search query to match.
     * @param   limit   The maximum number of records that can be returned.
     * @param   option  Optional search settings.
     *
     * @return  A promise of the result.
     */
    fun searchRecord(
        type: String,
        query: String,
        limit: Int,
        option: SearchOption = SearchOption()
    ): CompletableFuture<SearchResult>


    /**
     * Deletes a record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     *
     * @return  A promise of the result.
     */
    fun deleteRecord(
        type: String,
        id: String
    ): CompletableFuture<Void>


    /**
     * Creates a search cursor.
     *
     * @param   type    The type to match.
     * @param   query   A search query to match.
     * @param   option  The search options.
     *
     * @return  A promise of the result.
     */
    fun searchRecords(
        type: String,
        query: String,
        option: SearchOption
    ): CompletableFuture<SearchCursor>


    /**
     * Updates a record value.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   value   The value.
     *
     * @return  A promise of the result.
     */
    fun updateRecordValue(
        type: String,
        id: String,
        value: String
    ): CompletableFuture<Void>


    /**
     * Replaces the tags of a record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   tags    The tags JSON.
     *
     * @return  A promise of the result.
     */
    fun updateRecordTags(
        type: String,
        id: String,
        tags: String
    ): CompletableFuture<Void>


    /**
     * Retrieves a record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   option  The retrieval options.
     *
     * @return  A promise of the result.
     */
    fun getRecord(
        type: String,
        id: String,
        option: RecordOption = RecordOption()
    ): CompletableFuture<RecordResult?>
}
