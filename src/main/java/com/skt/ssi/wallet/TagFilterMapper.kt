package com.skt.ssi.wallet

import app.util.getString
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.RecordStorage
import java.util.function.Function

/**
 * Keeps the search results whose JSON values match every filter entry and
 * turns them into key pair records bound to the given storage.
 */
class TagFilterMapper(private val filters: Map<String, String>, private val storage: RecordStorage) : Function<SearchResult, List<KeyPairRecord>> {
    override fun apply(result: SearchResult): List<KeyPairRecord> {
        val ret = ArrayList<KeyPairRecord>()

        val records = result.records

        // A null record list yields an empty list, never null.
        if (records != null) {
            val valuesInJsonString = records.map { it.value }

            val filteredValuesInJsonString = valuesInJsonString.filter {
                // A record is kept only if, for each entry, the string at that key in its JSON
                // equals the entry's value.
                filters.isEmpty() || filters.all { entry -> getString(it, entry.key) == entry.value }
            }

            val messages = filteredValuesInJsonString.map { AgentMessage.fromJson(it, KeyPairRecord::class.java) }
            for (message in messages) {
                val record = message
                // Each parsed record is bound to the storage it was read from.
                record.storage = storage
                ret.add(record)
            }
        }

        return ret
    }
}
