/*
 * Iterates over the records of one SearchResult in order, and treats a null record list as empty.
 */
package app.sdk.agent.storage

import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult

class SearchResultIterator(
    result: SearchResult
) : Iterator<RecordResult> {

    private val count: Int
    private val searchResult: SearchResult
    private var position: Int = 0

    init {
        this.searchResult = result
        // The count is fixed here, so a null list gives 0 and hasNext is false at once.
        count = result.records?.size ?: 0
    }

    //================================
    // Iterator
    //================================

    override operator fun next(): RecordResult {
        // Past the end, the list index throws.
        return searchResult.records!![position++]
    }

    override fun hasNext(): Boolean {
        return count > position
    }

}
