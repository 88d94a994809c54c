package app.sdk.agent.storage

import java.util.concurrent.CompletableFuture

/**
 * size returns the full match count synchronously, while fetching pages and closing complete
 * asynchronously.
 */
interface SearchCursor {

    /**
     * Returns searched records by requested batch size.
     *
     * @param   count   The batch size.
     *
     * @return  A promise of the result.
     */
    fun fetchPage(
        count: Int
    ): CompletableFuture<SearchResultIterator>


    /**
     * Closes the record cursor.
     *
     * @return A promise of the result.
     */
    fun close(): CompletableFuture<Void>


    /**
     * The total number of records that matched the requested query.
     *
     * @return The total number of records.
     */
    fun size(): Long
}
