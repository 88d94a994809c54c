/*
 * Stores the Indy-specific details of one v2.0 credential exchange as a typed record in
 * RecordStorage, and reads them back. Each record is tagged with its exchange id and attachment
 * id. The tags come from the same Tags class that the lookup by those two ids turns into its tag
 * filter, so a record can be found again by the pair it holds. Every read path rebuilds objects
 * through AgentMessage.fromJson and sets storage on each result. Searches are capped at 1000
 * records.
 */
package com.skt.ssi.protocols.issue_credential.v2_0.details.indy

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import java.util.concurrent.CompletableFuture

class IndyCredExDetailRecord : BaseRecord() {
    companion object {
        /**
         * The type key used by every storage call here and returned by the type property.
         */
        const val RECORD_TYPE = "credential_exchange_v20_detail_indy"

        @JvmStatic
        fun retrieve(
            storage: RecordStorage
        ): CompletableFuture<List<IndyCredExDetailRecord>> {
            Log.traceTagged(BaseRecord.TAG, "retrieve >>> type: $RECORD_TYPE")
            // Passes "{}" as the tag filter, adding no tag condition of its own.
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply { r ->
                    r?.records?.map {
                        AgentMessage.fromJson(it.value, IndyCredExDetailRecord::class.java).also {
                            it.storage = storage
                        }
                    } ?: emptyList<IndyCredExDetailRecord>()
                }
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveByCredExIdAndAttachmentId(
            storage: RecordStorage,
            credExId: String,
            attachmentId: String
        ): CompletableFuture<IndyCredExDetailRecord?> {
            // Gson skips null fields by default, so only the ids given become tags, e.g. credExId
            // "c1" and attachmentId "a1" give
            // {"credential_exchange_id":"c1","attachment_id":"a1"}.
            val tagFilter = Gson().toJson(Tags(credExId = credExId, attachmentId = attachmentId))
            val postFilters = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: ${RECORD_TYPE}, tagFilter: ${tagFilter}, postFilter: ${postFilters}")

            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { r ->
                    r.records?.map { it.value }
                        ?.filter {
                            // postFilters is empty, so every stored value passes. A non-empty map
                            // would keep only values whose keys read equal through getString.
                            postFilters.isEmpty() || postFilters.all { pf -> it.getString(pf.key) == pf.value }
                        }
                        ?.map {
                            AgentMessage.fromJson(it, IndyCredExDetailRecord::class.java).also {
                                it.storage = storage
                            }
                        } ?: emptyList()
                }
                .thenApply { it.firstOrNull() }
        }

        @JvmStatic
        fun retrieveById(
            storage: RecordStorage,
            id: String
        ): CompletableFuture<IndyCredExDetailRecord?> {
            Log.traceTagged(BaseRecord.TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply { it?.let {
                    AgentMessage.fromJson(it.value, IndyCredExDetailRecord::class.java).also {
                        it.storage = storage
                    }
                } }
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        /**
         * Shared by stored tags and search filters, so both use the same JSON keys.
         */
        data class Tags(
            @SerializedName("credential_exchange_id") val credExId: String? = null,
            @SerializedName("attachment_id") val attachmentId: String? = null
        )
    }

    @SerializedName("cred_ex_detail_id") override var id: String? = null

    override val type: String get() = RECORD_TYPE

    /**
     * Rebuilt from credExId and attachmentId on every read, so it always matches their current
     * values.
     */
    override val tags: String get() {
        return Gson().toJson(Tags(credExId = this.credExId, attachmentId = this.attachmentId))
    }

    @SerializedName("credential_exchange_id") var credExId: String? = null
    @SerializedName("attachment_id") var attachmentId: String? = null
    @SerializedName("credential_request_metadata") var requestMetadata: String? = null
    @SerializedName("credential_id") var credentialId: String? = null
    @SerializedName("credential_definition_id") var credentialDefinitionId: String? = null
    @SerializedName("credential_no") var credentialNo: Long? = null
    @SerializedName("revocation_registry_id") var revocationRegistryId: String? = null
    @SerializedName("revocation_id") var revocationId: String? = null
}
