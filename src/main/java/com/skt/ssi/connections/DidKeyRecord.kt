/*
 * Stores one pairing of a DID with a key as a storage record of type "did_key". Both values are
 * exposed as JSON tags, so storage can be searched by either side. The companion functions go
 * through RecordStorage and return CompletableFutures. removeKeys deletes every fetched record for
 * a DID. findDid and findKey turn matching record values back into DidKeyRecord objects and return
 * the other half of the first pair, or null.
 */
package com.skt.ssi.connections

import com.google.gson.Gson
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordOption
import com.skt.ssi.storage.SearchOption
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.getString
import java.util.concurrent.CompletableFuture

class DidKeyRecord(
    val did: String,
    val key: String
) : BaseRecord() {
    /**
     * Every instance reports the same type, so all pairs are stored and searched under "did_key".
     */
    override val type: String get() {
        return RECORD_TYPE
    }

    @Transient
    override var id: String? = null

    override val tags: String
        get() {
            // Gson leaves out null fields by default, so Tags(did = "x") serializes to
            // {"did":"x"}; that is how the search filters below match on one side only.
            val tags = Tags(did = did, key = key)
            return Gson().toJson(tags)
        }

    companion object {
        private val TAG = DidKeyRecord::class.java.simpleName

        const val RECORD_TYPE = "did_key"

        /**
         * The lock is on the companion object and is held only while the search is started, not
         * while the asynchronous deletes run.
         */
        @Synchronized
        fun removeKeys(storage: RecordStorage, did: String): CompletableFuture<Void?> {
            Log.debugTagged(TAG, "removeKeys >>> did: $did")
            val tagFilter = Gson().toJson(Tags(did = did))
            val options = SearchOption(true, false, RecordOption(true, true, false))

            // At most 100 matching records are fetched, and each fetched record gets its own
            // delete future.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 100, options)
                .thenApply { result ->
                    result.records?.map {
                        Log.traceTagged(TAG, "it deletes a key. value: ${it.value}")
                        // If a fetched record has a null type, this throws and the stage fails.
                        storage.deleteRecord(it.type!!, it.id)
                    } ?: emptyList()
                }.thenCompose {
                    // allOf completes once every delete has finished; with no records it completes
                    // at once.
                    CompletableFuture.allOf(*it.toTypedArray())
                }
                .exceptionally { throwable ->
                    Log.errorTagged(TAG, "failed to remove keys. error: ${throwable.message}")
                    // Rethrowing after logging keeps the returned future failed instead of
                    // recovering.
                    throw throwable
                }
        }

        @JvmStatic
        fun findDid(storage: RecordStorage, key: String): CompletableFuture<String?> {
            Log.debugTagged(TAG, "findDid >>> key: $key")
            val tagFilter = Gson().toJson(Tags(key = key))
            // With an empty post-filter, the filter step below keeps every value.
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")

            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        // keep only values whose fields match every post-filter entry
                        ?.filter { value ->
                            postFilter.isEmpty() || postFilter.all { (name, expected) -> getString(value, name) == expected }
                        }
                        ?.map { value ->
                            val record: BaseRecord = AgentMessage.fromJson(value, DidKeyRecord::class.java)
                            record.storage = storage
                            record as DidKeyRecord
                        } ?: emptyList()
                }
                .thenApply { it.firstOrNull()?.did }
        }

        @JvmStatic
        fun findKey(storage: RecordStorage, did: String): CompletableFuture<String?> {
            Log.debugTagged(TAG, "findKey >>> did: $did")
            val tagFilter = Gson().toJson(Tags(did = did))
            val postFilter = emptyMap<String, String>()
            // Works the same way as findDid, but filters on the DID tag and returns the key.
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")

            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        // keep only values whose fields match every post-filter entry
                        ?.filter { value ->
                            postFilter.isEmpty() || postFilter.all { (name, expected) -> getString(value, name) == expected }
                        }
                        ?.map { value ->
                            val record: BaseRecord = AgentMessage.fromJson(value, DidKeyRecord::class.java)
                            record.storage = storage
                            record as DidKeyRecord
                        } ?: emptyList()
                }
                .thenApply { it.firstOrNull()?.key }
        }

        /**
         * Both fields default to null so that a filter can name just one of them.
         */
        data class Tags(
            val did: String? = null,
            val key: String? = null
        )
    }
}
