/*
 * Holds a search's optional total count and optional matching records.
 */
package com.skt.ssi.storage

data class SearchResult(
    val totalCount: Long?,
    val records: List<RecordResult>?
)
