/*
 * Stores one issue-credential 2.0 exchange: its ids, the protocol messages recorded so far and its
 * current state. Only threadId is exposed as a search tag, which lets retrieveByThreadId find the
 * record that matches an incoming message's thread. Each companion lookup queries RecordStorage
 * and parses every stored JSON value back into a record with AgentMessage.fromJson. It then sets
 * storage on each loaded record. retrieve and retrieveById map storage failures through the typed
 * and identified error handlers.
 */
package com.skt.ssi.protocols.issue_credential.v2_0

import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import java.util.concurrent.CompletableFuture

class CredentialExchangeRecord: BaseRecord() {

    /**
     * The inherited id is written to JSON as credential_exchange_id.
     */
    @SerializedName("credential_exchange_id")
    override var id: String? = null

    override val type: String
        get() = RECORD_TYPE

    /**
     * Rebuilt from the current threadId on every read; with a null threadId, Gson's default
     * settings drop the field and the tags become {}.
     */
    override val tags: String
        get() = Gson().toJson(Tags(threadId = this.threadId))

    @SerializedName("thread_id")
    var threadId: String? = null

    @SerializedName("connection_id")
    var connectionId: String? = null

    @SerializedName("credential_proposal")
    var credentialProposal: CredentialExchangeMessage.Proposal? = null

    @SerializedName("credential_offer")
    var credentialOffer: CredentialExchangeMessage.Offer? = null

    @SerializedName("credential_request")
    var credentialRequest: CredentialExchangeMessage.Request? = null

    @SerializedName("credential")
    var credential: CredentialExchangeMessage.Credential? = null

    @SerializedName("credential_id")
    var credentialId: String? = null

    var state: CredentialExchangeState? = null

    companion object {
        const val RECORD_TYPE = "credential_exchange_v2_0"

        data class Tags(@SerializedName("thread_id") val threadId: String? = null)

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<CredentialExchangeRecord>> {
            val tag = BaseRecord.TAG
            Log.traceTagged(tag, "retrieve >>> type: $RECORD_TYPE")
            /**
             * A null result or a null record list yields an empty list rather than an error.
             */
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply { result ->
                    result?.records?.map {
                        AgentMessage.fromJson(it.value, CredentialExchangeRecord::class.java).also<CredentialExchangeRecord> {
                            it.storage = storage
                        }
                    } ?: emptyList()
                }.exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<CredentialExchangeRecord?> {
            val tag = BaseRecord.TAG
            Log.traceTagged(tag, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            // When storage returns null for this id, the future completes with null instead of
            // failing.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply { result ->
                    result?.let {
                        return@let AgentMessage.fromJson(it.value, CredentialExchangeRecord::class.java).also<CredentialExchangeRecord> {
                            it.storage = storage
                        }
                    }
                }.exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        @JvmStatic
        fun retrieveByThreadId(storage: RecordStorage, threadId: String, postFilter: Map<String, String>): CompletableFuture<CredentialExchangeRecord?> {
            // Serialized exactly like the tags getter, so this query uses the same JSON shape that
            // was stored with each record.
            val tags = Gson().toJson(Tags(threadId))
            val tag = BaseRecord.TAG
            Log.traceTagged(tag, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tags, postFilter: $postFilter")

            // Tag search narrows the records to the thread, and postFilter then checks fields
            // inside each record's JSON. For example, {"state": "offer-sent"} keeps only records
            // in that state, while an empty map keeps them all. Only the first match is returned,
            // or null if none remain. No exceptionally handler is attached here, so storage
            // failures reach the caller unchanged.
            return storage.searchRecord(RECORD_TYPE, tags, 1000)
                .thenApply { result ->
                    result.records?.map { record ->
                        record.value
                    }?.filter { value ->
                        // Keep only records whose JSON fields match every post-filter entry
                        postFilter.all { (key, value1) ->
                            value.getString(key) == value1
                        }
                    }?.map { value ->
                        AgentMessage.fromJson(value, CredentialExchangeRecord::class.java).also<CredentialExchangeRecord> {
                            it.storage = storage
                        }
                    } ?: emptyList<CredentialExchangeRecord>()
                }.thenApply{ it.firstOrNull() }

        }
    }
}
