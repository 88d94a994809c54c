/*
 * Stores the DIF proof request for one presentation exchange attachment as a typed storage record,
 * and loads such records back. The tags getter turns presExId and attachmentId into a JSON tag
 * object for searches, and type fixes the record type that every lookup searches under. Each
 * lookup queries RecordStorage asynchronously, parses the stored JSON through
 * AgentMessage.fromJson, and sets storage on each loaded record.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import java.util.concurrent.CompletableFuture

class DifPresExDetailRecord : BaseRecord() {

    @SerializedName("pres_ex_detail_id")
    override var id: String? = null

    @SerializedName("presentation_exchange_id")
    var presExId: String? = null

    @SerializedName("attachment_id")
    var attachmentId: String? = null

    @SerializedName("proof_request")
    var proofRequest: DifProofRequest? = null

    /**
     * Built fresh on each read from the current presExId and attachmentId, so changing either
     * field changes the tags.
     */
    override val tags: String get() {
        return Gson().toJson(Tags(presExId, attachmentId))
    }

    override val type: String
        get() = RECORD_TYPE

    companion object {
        const val RECORD_TYPE = "presentation_exchange_v20_detail_dif"

        /**
         * Used both for stored tags and for search tag filters, so the two always share the same
         * JSON keys.
         */
        data class Tags(
            @SerializedName("presentation_exchange_id") val presExId: String? = null,
            @SerializedName("attachment_id") val attachmentId: String? = null
        )

        /**
         * Retrieves a list of DifPresExDetailRecords from storage, up to a maximum of 1000.
         */
        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<DifPresExDetailRecord>> {
            Log.traceTagged(TAG, "retrieve >>> type: ${RECORD_TYPE}")
            /**
             * The empty tag filter {} with a limit of 1000 matches any record of this type. A null
             * result or a null record list gives an empty list.
             */
            return storage.searchRecord(
                RECORD_TYPE,
                "{}",
                1000
            ).thenApply { searchResult: SearchResult? ->
                searchResult?.records?.map { r ->
                    val record = AgentMessage.fromJson(r.value, DifPresExDetailRecord::class.java)
                    // Set so that each loaded record carries the store it came from.
                    record.storage = storage
                    record
                } ?: emptyList()
            }.exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        /**
         * Retrieves a DifPresExDetailRecord by id from storage.
         */
        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<DifPresExDetailRecord?> {
            Log.traceTagged(TAG, "retrieveById >>> type: ${RECORD_TYPE}, id: $id")
            // A null RecordResult maps to a null record instead of an error. Failures go to
            // IdentifiedRecordErrorHandler with the type and id.
            return storage.getRecord(
                RECORD_TYPE,
                id
            ).thenApply { recordResult: RecordResult? ->
                recordResult?.let {
                    val record = AgentMessage.fromJson(recordResult.value, DifPresExDetailRecord::class.java)
                    record.storage = storage
                    record
                }
            }.exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        /**
         * Retrieves a single DifPresExDetailRecord matching presExId & attachmentId.
         */
        @JvmStatic
        fun retrieveByPresExIdAndAttachmentId(
            storage: RecordStorage,
            credExId: String,
            attachmentId: String
        ): CompletableFuture<DifPresExDetailRecord?> {
            // credExId fills the presentation_exchange_id tag. For example, p1 and a1 give
            // {"presentation_exchange_id":"p1","attachment_id":"a1"}.
            val tagFilter = Gson().toJson(Tags(credExId, attachmentId))
            // Extra JSON field checks applied after the tag search; none are used here.
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(
                TAG,
                "retrieveByTags >>> typeFilter: ${RECORD_TYPE}, tagFilter: $tagFilter, postFilter: $postFilter"
            )
            // A record is kept only if every postFilter key reads back the expected string. With
            // the empty map, every tag match passes.
            return storage.searchRecord(
                RECORD_TYPE,
                tagFilter,
                1000
            ).thenApply { searchResult ->
                searchResult.records
                    ?.map { it.value }
                    ?.filter { json ->
                        postFilter.isEmpty() || postFilter.all { (key, value) -> getString(json, key) == value }
                    }
                    ?.map { json ->
                        val record = AgentMessage.fromJson(json, DifPresExDetailRecord::class.java)
                        record.storage = storage
                        record
                    } ?: emptyList()
            }.thenApply {
                // Returns null when nothing matches. When several records match, the storage's
                // result order decides which one is returned.
                it.firstOrNull()
            }
        }
    }
}
