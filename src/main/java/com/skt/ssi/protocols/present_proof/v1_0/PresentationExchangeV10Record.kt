/*
 * Stores one present-proof 1.0 exchange as a storage record that Gson serializes using its
 * SerializedName keys, and offers asynchronous lookups through RecordStorage. Each lookup passes
 * the raw storage result to a mapper class that parses the JSON into a record and attaches the
 * storage it came from, so the returned record stays bound to that storage. threadId is saved both
 * as a field and as a tag, which lets retrieveByThreadId search by tag and then narrow the hits
 * with postFilter.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.AckStatus
import com.skt.ssi.messaging.Description
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import java.util.concurrent.CompletableFuture

class PresentationExchangeV10Record: BaseRecord() {

    companion object {

        /**
         * Used as the storage type in every lookup here and returned by the type property.
         */
        const val RECORD_TYPE = "presentation_exchange_v10"

        /**
         * Retrieve presentation_exchange_v10 records asynchronously.
         */
        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<PresentationExchangeV10Record>> {

            Log.traceTagged(TAG,"retrieve >>> type: $RECORD_TYPE")

            // The empty tag filter "{}" places no tag condition, so records of this type match
            // whatever their tags; failures are turned into the result of TypedRecordErrorHandler.
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply(RecordListMapper(storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        /**
         * Retrieve record by id asynchronously.
         */
        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<PresentationExchangeV10Record?> {

            Log.traceTagged(TAG,"retrieveById >>> type: $RECORD_TYPE, id: $id")

            // When storage yields a null result, RecordMapper passes on null.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply(RecordMapper(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        /**
         * Retrieve record by thread_id asynchronously.
         */
        @JvmStatic
        fun retrieveByThreadId(storage: RecordStorage, threadId: String,
            postFilter: Map<String, String>): CompletableFuture<PresentationExchangeV10Record?> {

            // Built the same way as the tags property, so threadId "t1" gives {"thread_id":"t1"}
            // and matches records saved with that thread.
            val tagFilter = Gson().toJson(Tags(threadId = threadId))
            Log.traceTagged(TAG,"retrieveByTags >>> typeFilter: $RECORD_TYPE, "
                + "tagFilter: $tagFilter, postFilter: $postFilter")

            // With several matches only the first one, in the order storage returns them, survives
            // FirstOrNullMapper; no match gives null.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply(PostFilterMapper(postFilter, storage))
                .thenApply(FirstOrNullMapper)
        }

        /* --- Tags --- */

        data class Tags(

            @SerializedName("thread_id")
            var threadId: String? = null
        )
    }

    override val type: String
        get() = RECORD_TYPE

    /* --- Tags --- */

    override val tags: String get() {

        // Derived from the current threadId on each read, so threadId must be set before saving; a
        // null threadId is dropped by Gson's default null handling, giving {}.
        return Gson().toJson(Tags(threadId = this.threadId))
    }

    /* --- Tags --- */

    @SerializedName("presentation_exchange_id")
    override var id: String? = null

    @SerializedName("connection_id")
    var connectionId: String? = null

    @SerializedName("thread_id")
    var threadId: String? = null

    var comment: String? = null

    /**
     * Stored as the enum's SerializedName string, such as "request_sent".
     */
    var state: PresentationExchangeV10State? = null

    var verified: Boolean = false

    @SerializedName("error_msg")
    var error: Description? = null

    var presentation: String? = null

    @SerializedName("presentation_proposal")
    var presentationProposal: String? = null

    @SerializedName("presentation_request")
    var presentationRequest: String? = null

    /**
     * Gson skips transient fields, so ackStatus is not saved and reads null on any record loaded
     * from storage.
     */
    @Transient
    var ackStatus: AckStatus? = null
}
