/*
 * Stores one issue-credential 1.0 exchange as a storage record and loads such records back. Each
 * companion function starts an asynchronous storage query and passes its result through a
 * converter class, which turns stored JSON into records and attaches the storage they came from.
 * Thread lookups search with tag JSON built from the same Tags class that the tags property
 * writes, so a stored record is found by the thread_id it had when saved. Every search asks for at
 * most 1000 results.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.messaging.Description
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import java.util.concurrent.CompletableFuture

class CredentialExchangeV10Record() : BaseRecord() {
    companion object {
        /**
         * Type name under which these records are stored and searched; records saved under another
         * name are not found by these functions.
         */
        const val RECORD_TYPE = "credential_exchange_v10"

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<CredentialExchangeV10Record>> {
            Log.traceTagged(TAG, "retrieve >>> type: $RECORD_TYPE")

            return storage
                .searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply(SearchResultToRecords(storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<CredentialExchangeV10Record?> {
            Log.traceTagged(TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")

            return storage
                .getRecord(RECORD_TYPE, id)
                .thenApply(RecordResultToRecord(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        @JvmStatic
        fun retrieveByThreadId(storage: RecordStorage, threadId: String, postFilter: Map<String, String> = emptyMap()): CompletableFuture<CredentialExchangeV10Record?> {
            // For threadId "t1" this gives {"thread_id":"t1"}.
            val tagFilter = Gson().toJson(Tags(threadId))

            Log.traceTagged(TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")

            return storage
                .searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply(FilteredSearchResultToRecords(postFilter, storage))
                .thenApply(FirstRecordOrNull)
        }

        /**
         * Gson leaves out null fields by default, so a null threadId gives the tags {}.
         */
        data class Tags(@SerializedName("thread_id")
                        private val threadId: String? = null)
    }

    /**
     * Kept under the JSON key credential_exchange_id, not id.
     */
    @SerializedName("credential_exchange_id")
    override var id: String? = null

    @SerializedName("connection_id")
    var connectionId: String? = null

    @SerializedName("thread_id")
    var threadId: String? = null

    @SerializedName("schema_id")
    var schemaId: String? = null

    @SerializedName("credential_definition_id")
    var credentialDefinitionId: String? = null

    @SerializedName("comment")
    var comment: String? = null

    @SerializedName("credential_offer")
    var credentialOffer: String? = null

    @SerializedName("credential_proposal")
    var credentialProposal: String? = null

    @SerializedName("credential_request")
    var credentialRequest: String? = null

    @SerializedName("credential_request_metadata")
    var credentialRequestMetadata: String? = null

    @SerializedName("credential")
    var credential: String? = null

    @SerializedName("raw_credential")
    var rawCredential: String? = null

    @SerializedName("credential_id")
    var credentialId: String? = null

    @SerializedName("revocation_id")
    var revocationId: String? = null

    @SerializedName("revocation_registry_id")
    var revocationRegistryId: String? = null

    @SerializedName("credential_no")
    var credentialNo: Long? = null

    @SerializedName("credential_preview")
    var credentialPreview: List<CredentialValue>? = null

    /**
     * Kept under the JSON key error_msg.
     */
    @SerializedName("error_msg")
    var error: Description? = null

    /**
     * With no SerializedName the key is state, and its value is the enum's SerializedName text,
     * such as offer_sent.
     */
    var state: CredentialExchangeV10State? = null

    @Transient
    var ackStatus: AckStatus? = null

    override val type: String
        get() = RECORD_TYPE

    /**
     * Rebuilt from threadId on each read, so a changed threadId shows up in the tags the next time
     * they are read.
     */
    override val tags: String
        get() = Gson().toJson(Tags(threadId))
}
