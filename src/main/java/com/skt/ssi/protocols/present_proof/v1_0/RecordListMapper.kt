/*
 * Parses each raw value in a storage search result into a presentation exchange record and
 * attaches the storage; retrieve uses it for the full listing.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.RecordStorage
import java.util.function.Function

/**
 * @see [RecordStorage.searchRecord]
 */
internal class RecordListMapper(
    private val storage: RecordStorage
): Function<SearchResult?, List<PresentationExchangeV10Record>> {

    override fun apply(result: SearchResult?): List<PresentationExchangeV10Record> {

        // Both a null result and a null records list give an empty list, so callers of retrieve
        // never receive null.
        result ?: return emptyList()

        return result.records?.map {

            val record = AgentMessage.fromJson(it.value, PresentationExchangeV10Record::class.java)
            record.storage = storage

            return@map record

        } ?: emptyList()
    }
}
