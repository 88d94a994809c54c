/*
 * Stores and looks up Indy presentation details for a version 2.0 presentation exchange in a
 * RecordStorage, each keyed by a presentation exchange id and an attachment id. Each lookup in the
 * companion starts an asynchronous storage query, turns each returned JSON value into a record
 * through AgentMessage.fromJson, and sets on it the storage it came from. The Tags class is
 * serialized both as a record's tags and as the search filter, so stored tags and queries share
 * one JSON shape.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.indy

import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class IndyPresExDetailRecord : BaseRecord() {

    companion object {

        const val RECORD_TYPE = "presentation_exchange_v20_detail_indy"

        @JvmStatic
        fun retrieve(
            storage: RecordStorage
        ): CompletableFuture<List<IndyPresExDetailRecord>> {
            Log.traceTagged(TAG, "retrieve >>> type: $RECORD_TYPE")
            // The empty "{}" tag filter matches every record of this type, capped at 1000 results;
            // a failure anywhere in the chain goes to TypedRecordErrorHandler for this type.
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply(SearchRecordsMapper(storage = storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(
            storage: RecordStorage,
            id: String
        ): CompletableFuture<IndyPresExDetailRecord?> {
            Log.traceTagged(TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            // RecordMapper yields null when storage returns no result, so a missing id completes
            // with null rather than a parse error.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply(RecordMapper(storage = storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        @JvmStatic
        fun retrieveByPresExIdAndAttachmentId(
            storage: RecordStorage,
            credExId: String,
            attachmentId: String
        ): CompletableFuture<IndyPresExDetailRecord?> {
            // The credExId argument fills the presentation_exchange_id tag, e.g. ("p1", "a1")
            // gives {"presentation_exchange_id":"p1","attachment_id":"a1"}, the same JSON the tags
            // getter writes for a record with those values.
            val tagFilter = Gson().toJson(
                Tags(
                    presExId = credExId,
                    attachmentId = attachmentId
                )
            )
            // With an empty post filter, FilteredRecordsMapper keeps every record the tag search
            // returned.
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(
                TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )
            // This chain has no exceptionally step, so a storage failure completes the returned
            // future exceptionally; FirstOrNull then takes the first match in the order storage
            // returns them.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply(FilteredRecordsMapper(filter = postFilter, storage = storage))
                .thenApply(FirstOrNull)
        }

        data class Tags(
            @SerializedName("presentation_exchange_id")
            val presExId: String? = null,
            @SerializedName("attachment_id")
            val attachmentId: String? = null
        )

        internal class SearchRecordsMapper(private val storage: RecordStorage) :
            Function<SearchResult?, List<IndyPresExDetailRecord>> {
            override fun apply(result: SearchResult?): List<IndyPresExDetailRecord> =
                result?.records.orEmpty().map {
                    AgentMessage.fromJson(
                        it.value,
                        IndyPresExDetailRecord::class.java
                    ).apply {
                        this.storage = this@SearchRecordsMapper.storage
                    }
                }
        }

        internal class RecordMapper(private val storage: RecordStorage) :
            Function<RecordResult?, IndyPresExDetailRecord?> {
            override fun apply(result: RecordResult?): IndyPresExDetailRecord? =
                result?.let {
                    AgentMessage.fromJson(
                        it.value,
                        IndyPresExDetailRecord::class.java
                    ).apply {
                        this.storage = this@RecordMapper.storage
                    }
                }
        }

        // Keeps only the records whose JSON matches every key/value pair of the filter.
        internal class FilteredRecordsMapper(
            private val filter: Map<String, String>,
            private val storage: RecordStorage
        ) : Function<SearchResult, List<IndyPresExDetailRecord>> {
            /**
             * Matching runs on the raw JSON strings before parsing, so only kept values are turned
             * into records; an empty filter keeps all of them without calling getString.
             */
            override fun apply(result: SearchResult): List<IndyPresExDetailRecord> =
                result.records
                    .orEmpty()
                    .map { it.value }
                    .filter { item -> filter.isEmpty() || filter.all { (key, value) -> (getString(item, key) == value) } }
                    .map {
                        return@map AgentMessage.fromJson(
                            it,
                            IndyPresExDetailRecord::class.java
                        ).apply {
                            this.storage = this@FilteredRecordsMapper.storage
                        }
                    }
        }

        internal object FirstOrNull :
            Function<List<IndyPresExDetailRecord>, IndyPresExDetailRecord?> {
            /**
             * An empty list, meaning no tag match, gives null.
             */
            override fun apply(list: List<IndyPresExDetailRecord>): IndyPresExDetailRecord? =
                list.firstOrNull()
        }
    }
    @SerializedName("proof_request")
    var proofRequest: String? = null

    /**
     * Overrides the BaseRecord id but is read from and written to JSON under pres_ex_detail_id.
     */
    @SerializedName("pres_ex_detail_id")
    override var id: String? = null

    @SerializedName("presentation_exchange_id")
    var presExId: String? = null

    @SerializedName("attachment_id")
    var attachmentId: String? = null

    /**
     * Always the same constant that every companion lookup passes as the search type, so saved
     * records are the ones these lookups find.
     */
    override val type: String
        get() = RECORD_TYPE

    /**
     * Rebuilt on every read from the current presExId and attachmentId; Gson's default settings
     * leave null fields out, so an unset id adds no key.
     */
    override val tags: String
        get() = Gson().toJson(
            Tags(
                presExId = presExId,
                attachmentId = attachmentId
            )
        )
}
