/*
 * Turns a tag search result into exchange records, keeping only those whose stored JSON matches
 * every entry of a post-filter map. Each kept record gets the storage it was read from.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.RecordStorage
import app.util.getString
import java.util.function.Function

class FilteredSearchResultToRecords(private val postFilter: Map<String, String>, private val storage: RecordStorage) :
    Function<SearchResult, List<CredentialExchangeV10Record>> {
    override fun apply(result: SearchResult): List<CredentialExchangeV10Record> {
        // A null records list gives an empty list instead of null.
        return result.records?.map { it.value }
            // keeps only records whose JSON has every post-filter key set to the given value
            ?.filter {
                if (postFilter.isNotEmpty()) {
                    // With postFilter {"state": "offer_received"}, a record is kept only if
                    // getString reads offer_received for the key state.
                    postFilter.all { (key, value) -> getString(it, key) == value }
                } else {
                    true
                }
            }
            ?.map {
                // Parsing happens after filtering, so rejected records are never turned into
                // objects.
                AgentMessage.fromJson(it, CredentialExchangeV10Record::class.java).apply {
                    storage = this@FilteredSearchResultToRecords.storage
                }
            } ?: emptyList()
    }
}
