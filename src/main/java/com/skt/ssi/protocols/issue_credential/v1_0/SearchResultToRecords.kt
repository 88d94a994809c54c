/*
 * Converts every record of a search result into exchange records, each tied to the given storage;
 * a null result or a null records list gives an empty list.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.RecordStorage
import java.util.function.Function

class SearchResultToRecords(private val storage: RecordStorage) : Function<SearchResult?, List<CredentialExchangeV10Record>> {
    override fun apply(result: SearchResult?): List<CredentialExchangeV10Record> {
        return (result?.records ?: emptyList()).map {
            AgentMessage.fromJson(it.value, CredentialExchangeV10Record::class.java).apply {
                storage = this@SearchResultToRecords.storage
            }
        }
    }
}
