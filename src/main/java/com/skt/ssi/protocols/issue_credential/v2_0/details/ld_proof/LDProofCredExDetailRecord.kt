/*
 * Stores and looks up records of type RECORD_TYPE that tie a credential exchange id and an
 * attachment id to a credential id. Each lookup calls RecordStorage asynchronously with a search
 * or a get by id. A mapper then turns each raw JSON value into a record with AgentMessage.fromJson
 * and gives it the same RecordStorage. The tags property and the lookup by exchange and attachment
 * id both serialize the private Tags class, so the tag names written with a record are the names
 * later searched.
 */
package com.skt.ssi.protocols.issue_credential.v2_0.details.ld_proof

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

internal class LDProofCredExDetailRecord : BaseRecord() {
    companion object {
        internal const val RECORD_TYPE = "credential_exchange_v20_detail_ld"

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<LDProofCredExDetailRecord>> {
            // Sends an empty JSON query with no tag conditions, so only the type and the
            // 1000-result limit narrow the search; a failure is turned into a result by
            // TypedRecordErrorHandler.
            Log.traceTagged(TAG, "retrieve >>> type: $RECORD_TYPE")

            return storage.searchRecord(
                type = RECORD_TYPE,
                query = "{}",
                limit = 1000
            )
                .thenApply(RecordListMapper(storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        //credexId, attachmentId
        @JvmStatic
        fun retrieveByCredExIdAndAttachmentId(storage: RecordStorage, credExId: String, attachmentId: String): CompletableFuture<LDProofCredExDetailRecord?> {
            // Both ids are non-null here, so the query has both keys, for example
            // {"credential_exchange_id":"c1","attachment_id":"a1"}.
            val tagFilter = Gson().toJson(Tags(credExId = credExId, attachmentId = attachmentId))
            // With an empty post filter, TagFilterMapper keeps every record the tag query
            // returned.
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")

            return storage.searchRecord(
                type = RECORD_TYPE,
                query = tagFilter,
                limit = 1000
            )
                .thenApply(TagFilterMapper(postFilter, storage))
                .thenApply(FirstRecordMapper)
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<LDProofCredExDetailRecord?> {
            Log.traceTagged(TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")

            // A null storage result maps to a null record, and errors are handled by
            // IdentifiedRecordErrorHandler for this type and id.
            return storage.getRecord(type = RECORD_TYPE, id = id)
                .thenApply(RecordMapper(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        /**
         * Gson leaves out null fields by default, so Tags(credExId = "c1") serializes to
         * {"credential_exchange_id":"c1"} with no attachment key.
         */
        private data class Tags(
            @SerializedName("credential_exchange_id")
            val credExId: String? = null,
            @SerializedName("attachment_id")
            val attachmentId: String? = null
        )

        private object FirstRecordMapper : Function<List<LDProofCredExDetailRecord>, LDProofCredExDetailRecord?> {
            override fun apply(from: List<LDProofCredExDetailRecord>) = from.firstOrNull()
        }

        // Filters the raw record values by the given JSON key/value pairs before deserializing them
        private class TagFilterMapper(private val postFilter: Map<String, String>, private val storage: RecordStorage) : Function<SearchResult, List<LDProofCredExDetailRecord>> {
            /**
             * A record is kept only if every post-filter entry equals the string at that key in
             * its raw JSON; for example, {"attachment_id":"a1"} drops records whose attachment_id
             * is "a2". Null records give an empty list.
             */
            override fun apply(from: SearchResult): List<LDProofCredExDetailRecord> =
                from.records?.map { it.value }
                    ?.filter { value ->
                        postFilter.isEmpty() || postFilter.all { entry ->
                            value.getString(entry.key) == entry.value
                        }
                    }
                    ?.map { AgentMessage.fromJson(it, LDProofCredExDetailRecord::class.java).apply { this.storage = this@TagFilterMapper.storage } }
                    ?: emptyList()
        }

        private class RecordListMapper(private val storage: RecordStorage) : Function<SearchResult?, List<LDProofCredExDetailRecord>> {
            /**
             * Both a null result and a null record list give an empty list, so callers never get
             * null here.
             */
            override fun apply(from: SearchResult?): List<LDProofCredExDetailRecord> = from?.records?.map { AgentMessage.fromJson(it.value, LDProofCredExDetailRecord::class.java).apply { this.storage = this@RecordListMapper.storage } } ?: emptyList()
        }

        private class RecordMapper(val storage: RecordStorage) : Function<RecordResult?, LDProofCredExDetailRecord?> {
            override fun apply(from: RecordResult?): LDProofCredExDetailRecord? = from?.let { AgentMessage.fromJson(it.value, LDProofCredExDetailRecord::class.java).apply { this.storage = this@RecordMapper.storage } }
        }
    }

    /**
     * The JSON key differs from the property name; stored values are read and written under
     * cred_ex_detail_id.
     */
    @SerializedName("cred_ex_detail_id")
    override var id: String? = null

    @SerializedName("credential_exchange_id")
    var credExId: String? = null

    @SerializedName("attachment_id")
    var attachmentId: String? = null

    @SerializedName("credential_id")
    var credentialId : String? = null

    override val type
        get() = RECORD_TYPE

    /**
     * Built again from the current field values on each read, so setting credExId or attachmentId
     * changes the tags as well.
     */
    override val tags: String get() = Gson().toJson(Tags(credExId, attachmentId))
}
