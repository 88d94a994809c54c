package app.sdk.agent.storage

import com.skt.ssi.storage.RecordOption
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchOption
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture

/**
 * Records are addressed by the pair of type and id. Defaults declared here apply to every
 * implementation, since overrides may not redeclare them. searchRecord returns at most limit
 * records in one result, while openSearch returns a cursor for paging. Unlike searchRecord,
 * openSearch takes a nullable option with no default, so callers must pass it explicitly.
 */
interface RecordStorage {

    /**
     * Adds a new record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   value   The value.
     *
     * @return  A promise of the result.
     */
    fun addRecord(
        type: String,
        id: String,
        value: String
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
    fun openSearch(
        type: String,
        query: String,
        option: SearchOption?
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
    fun updateValue(
        type: String,
        id: String,
        value: String
    ): CompletableFuture<Void>


    /**
     * Updates/Adds tags of a record.
     *
     * @param   type    The type.
     * @param   id      The ID.
     * @param   name    The name.
     * @param   value   The value.
     *
     * @return  A promise of the result.
     */
    fun addTags(
        type: String,
        id: String,
        name: String,
        value: String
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
    ): CompletableFuture<RecordResult>
}
