/*
 * Turns a storage search result into presentation exchange records, keeping only those whose
 * stored JSON matches every postFilter entry. Each kept record has storage attached, and a null
 * records list yields an empty list.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.RecordStorage
import app.util.getString
import java.util.function.Function

/**
 * @see [RecordStorage.searchRecord]
 */
internal class PostFilterMapper(

    private val postFilter: Map<String, String>,
    private val storage: RecordStorage
): Function<SearchResult, List<PresentationExchangeV10Record>> {

    override fun apply(result: SearchResult): List<PresentationExchangeV10Record> {

        return result.records?.map { it.value }
            ?.filter {

                // The filter runs on the raw JSON before parsing; an empty postFilter keeps every
                // record because all over an empty map is true, while {"state": "verified"} keeps
                // only records whose state string is "verified".
                postFilter.all { expected -> it.getString(expected.key) == expected.value }

            }?.map {

                val record = AgentMessage.fromJson(it, PresentationExchangeV10Record::class.java)
                record.storage = storage

                return@map record

            } ?: emptyList()
    }
}
