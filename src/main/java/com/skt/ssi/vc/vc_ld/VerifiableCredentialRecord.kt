/*
 * Stores a verifiable credential in record storage, together with its search fields and the
 * credential JSON in credValue. Gson maps each field to a snake_case storage key. The companion
 * loads records by type or by id through the storage's asynchronous API. It maps each raw result
 * back into an instance and attaches the storage to that instance. Errors are routed to shared
 * record error handlers.
 */
package com.skt.ssi.vc.vc_ld

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class VerifiableCredentialRecord : BaseRecord() {
    /**
     * Only the issuer id is exposed as a storage tag, so it is the one field that tag queries can
     * filter on. An issuer "did:ex:1" gives {"issuer_id":"did:ex:1"}, while a null issuer gives {}
     * because Gson drops null fields.
     */
    override val tags: String
        get() = Gson().toJson(
            Tags(issuerId)
        )
    override val type: String
        get() = RECORD_TYPE

    @SerializedName("issuer_id")
    var issuerId: String? = null

    @SerializedName("given_id")
    var givenId: String? = null

    @SerializedName("proof_types")
    var proofTypes: List<String>? = null

    @SerializedName("contexts")
    var contexts: JsonElement? = null

    @SerializedName("expanded_types")
    var expandedTypes: List<String>? = null

    @SerializedName("schema_ids")
    var schemaIds: List<String>? = null

    @SerializedName("subject_ids")
    var subjectIds: List<String>? = null

    @SerializedName("cred_value")
    var credValue: String? = null

    /**
     * The base record's id is stored under "credential_id", so JSON that uses a plain "id" key
     * will not fill this field.
     */
    @SerializedName("credential_id")
    override var id: String? = null

    companion object {
        private const val TAG = "VerifiableCredentialRecord"

        /**
         * Record type
         */
        const val RECORD_TYPE = "verifiable_credential"

        /**
         * Nested so that the tag JSON holds only the issuer id and none of the record's other
         * fields.
         */
        data class Tags(
            @SerializedName("issuer_id") private val issuerId: String? = null
        )

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<VerifiableCredentialRecord>> {
            Log.traceTagged(BaseRecord.TAG, "retrieve >>> type: $RECORD_TYPE")

            /**
             * The empty "{}" query applies no tag filter, and 1000 is passed as the count argument
             * of the search.
             */
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply(RecordListMapper(storage))
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<VerifiableCredentialRecord?> {
            Log.traceTagged(BaseRecord.TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")

            // A missing result maps to a null record rather than an exception. A failed lookup is
            // passed to the handler together with both the type and the id.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply(RecordMapper(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        private class RecordListMapper(private val storage: RecordStorage) :
            Function<SearchResult?, List<VerifiableCredentialRecord>> {
            override fun apply(result: SearchResult?): List<VerifiableCredentialRecord> {
                // A null result, or one with a null record list, yields an empty list. Each stored
                // value is otherwise parsed back into a record and given the storage it came from.
                return result?.records?.mapTo(mutableListOf()) {
                    AgentMessage.fromJson(
                        it.value,
                        VerifiableCredentialRecord::class.java
                    ).also { record -> record.storage = storage }
                } ?: listOf()
            }
        }

        private class RecordMapper(private val storage: RecordStorage) :
            Function<RecordResult?, VerifiableCredentialRecord?> {
            /**
             * This works like the list mapper but for a single result. The storage must be set
             * again after parsing because it is not part of the stored JSON.
             */
            override fun apply(r: RecordResult?): VerifiableCredentialRecord? {
                return r?.let {
                    AgentMessage.fromJson(it.value, VerifiableCredentialRecord::class.java).also { record ->
                        record.storage = storage
                    }
                }
            }
        }
    }
}
