/*
 * Stores the state of one present-proof 2.0 exchange as a storage record: the proposal, request
 * and presentation messages, the connection and thread ids, the state, the ack status and any
 * error. The record is saved under a fixed type, with a JSON tag set that holds only the thread
 * id. The companion loaders search or fetch raw records from RecordStorage and parse each JSON
 * value back into this class. They set storage on each parsed record so it is tied to the store it
 * came from. Lookup by thread id filters first by that tag in storage, then by exact field values
 * in memory, and keeps the first match.
 */
package com.skt.ssi.protocols.present_proof.v2_0

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.AckStatus
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class PresentationExchangeRecord : BaseRecord() {
    /**
     * The id is serialized under the key "credential_exchange_id", and stored JSON must use that
     * name for the id to load.
     */
    @SerializedName("credential_exchange_id")
    override var id: String? = null

    override val type: String
        get() = RECORD_TYPE

    @SerializedName("presentation_proposal")
    var presentationProposal: PresentationExchangeMessage.Proposal? = null

    @SerializedName("presentation_request")
    var presentationRequest: PresentationExchangeMessage.Request? = null

    var presentation: PresentationExchangeMessage.Presentation? = null

    var verified: Boolean = false

    @SerializedName("connection_id")
    var connectionId: String? = null

    @SerializedName("thread_id")
    var threadId: String? = null

    var state: PresentationExchangeState? = null

    var status: AckStatus? = null

    var comment: String? = null

    @SerializedName("error_msg")
    var error: Description? = null

    /**
     * A new JSON string is built on each read. Only threadId is tagged, so retrieveByThreadId can
     * match on it in storage.
     */
    override val tags: String
        get() = Gson().toJson(Tags(threadId))

    companion object {
        const val RECORD_TYPE = "presentation_exchange_v2_0"

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<PresentationExchangeRecord>> {
            Log.traceTagged(BaseRecord.TAG, "retrieve >>> type: $RECORD_TYPE")
            // The "{}" tag filter matches every record of this type, and at most 1000 records are
            // requested. A failure is handled by TypedRecordErrorHandler.
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply(RecordListMapper(storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(
            storage: RecordStorage,
            id: String
        ): CompletableFuture<PresentationExchangeRecord?> {
            Log.traceTagged(BaseRecord.TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            // A null result from storage maps to a null record, not an error.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply(RecordMapper(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        @JvmStatic
        fun retrieveByThreadId(
            storage: RecordStorage,
            threadId: String,
            postFilter: Map<String, String>
        ): CompletableFuture<PresentationExchangeRecord?> {
            // Builds the same JSON shape that the tags getter produces, so a stored record matches
            // when its thread_id is equal.
            val tagFilter = Gson().toJson(Tags(threadId = threadId))
            Log.traceTagged(
                BaseRecord.TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )
            // Unlike the other loaders, this chain has no exceptionally handler, so a storage
            // failure reaches the caller's future. When several records match, only the first one
            // in search order is returned.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply(PostFilterMapper(postFilter, storage))
                .thenApply(FirstRecordMapper)
        }

        data class Tags(
            @SerializedName("thread_id")
            var threadId: String? = null
        )

        // Keeps only records whose JSON values match every post-filter entry
        private class PostFilterMapper(
            private val postFilter: Map<String, String>,
            private val storage: RecordStorage
        ) :
            Function<SearchResult, List<PresentationExchangeRecord>> {
            /**
             * With an empty postFilter, all() is true and every record is kept. For example,
             * {"state": "request-sent"} keeps only records whose raw JSON has that state. A null
             * record list gives an empty list.
             */
            override fun apply(result: SearchResult): List<PresentationExchangeRecord> {
                return result.records?.map { it.value }?.filter { it ->
                    postFilter.entries.all { entry ->
                        it.getString(entry.key) == entry.value
                    }
                }?.map {
                    AgentMessage.fromJson(it, PresentationExchangeRecord::class.java).also { record ->
                        record.storage = storage
                    }
                } ?: listOf()
            }
        }

        private class RecordListMapper(private val storage: RecordStorage) :
            Function<SearchResult?, List<PresentationExchangeRecord>> {

            override fun apply(result: SearchResult?): List<PresentationExchangeRecord> {
                // Both a null result and null records give an empty list.
                return result?.records?.map { model ->
                    AgentMessage.fromJson(model.value, PresentationExchangeRecord::class.java).also {
                        it.storage = storage
                    }
                } ?: listOf()
            }
        }

        private class RecordMapper(private val storage: RecordStorage) :
            Function<RecordResult?, PresentationExchangeRecord?> {
            override fun apply(result: RecordResult?): PresentationExchangeRecord? {
                return result?.let {
                    AgentMessage.fromJson(it.value, PresentationExchangeRecord::class.java).also {
                        it.storage = storage
                    }
                }
            }
        }

        // Gives null on an empty list, so "no match" and "not found" look the same to callers of
        // retrieveByThreadId.
        private object FirstRecordMapper : Function<List<PresentationExchangeRecord>, PresentationExchangeRecord?> {
            override fun apply(list: List<PresentationExchangeRecord>): PresentationExchangeRecord? {
                return list.firstOrNull()
            }
        }
    }
}
