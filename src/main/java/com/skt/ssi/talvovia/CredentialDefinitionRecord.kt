/*
 * Models a stored credential-definition record and looks such records up in a RecordStorage. Gson
 * maps the record to snake_case keys. Each record reports the fixed type "cred_def" and tags built
 * from its schema id and issuer DID. The companion searches build their tag filter with the same
 * Tags class, so tag searches use the same JSON keys that the tags property writes. Both lookups
 * are CompletableFuture chains: they parse raw JSON values from storage through
 * AgentMessage.fromJson and attach the given storage to each parsed record.
 */
package com.skt.ssi.talvovia

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.getString
import java.util.Optional
import java.util.concurrent.CompletableFuture

class CredentialDefinitionRecord(
    @SerializedName("id") override var id: String?,
    @SerializedName("issuer_did") val issuerDid: String,
    @SerializedName("schema_id") val schemaId: String,
    @SerializedName("signature_type") val signatureType: String,
    @SerializedName("support_revocation") val supportRevocation: Boolean
    ) : BaseRecord() {

    override val type: String
        get() = RECORD_TYPE

    /**
     * Builds new JSON on every read. For example, schemaId "s1" and issuerDid "d1" give
     * {"schema_id":"s1","issuer_did":"d1"}.
     */
    override val tags: String
        get() = Gson().toJson(Tags(
            schemaId,
            issuerDid
        ))

    companion object {
        private const val TAG = "CredentialDefinitionRecord"
        private const val RECORD_TYPE = "cred_def"

        private const val EMPTY_JSON = "{}"

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<Optional<CredentialDefinitionRecord>> {
            Log.debugTagged(TAG, "retrieveById >>> id: $id")
            Log.traceTagged(BaseRecord.TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")

            // When the record is missing, the result is null, and it ends up as Optional.empty()
            // at the last step.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply { result ->
                    result?.let {
                        // If parsing returns null, !! throws inside the chain, so the failure
                        // reaches the exceptionally handler rather than becoming an empty
                        // Optional.
                        AgentMessage.fromJson(it.value, CredentialDefinitionRecord::class.java)!!.apply {
                            this.storage = storage
                        }
                    }
                }
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
                .thenApply { result -> Optional.ofNullable(result) }
        }

        @JvmStatic
        fun retrieveByTags(
            storage: RecordStorage,
            schemaId: String?,
            issuerDid: String?
        ): CompletableFuture<List<CredentialDefinitionRecord>> {
            Log.debugTagged(TAG, "retrieveByTags >>> schemaId: $schemaId, issuerDid: $issuerDid")

            // By default Gson leaves out null fields, so a null argument drops that tag from the
            // filter, and both null give {}.
            val tagFilter = Gson().toJson(Tags(
                schemaId = schemaId,
                issuerDid = issuerDid))
            val typeFilter = RECORD_TYPE
            val postFilter = mapOf<String, String>()
            Log.traceTagged(
                BaseRecord.TAG, "retrieveByTags >>> " +
                    "typeFilter: $typeFilter" +
                    ", tagFilter: $tagFilter" +
                    ", postFilter: $postFilter")
            // A null record list becomes an empty list, and because postFilter is empty, every
            // record passes the filter step.
            return storage.searchRecord(typeFilter, tagFilter, 1000)
                .thenApply { result -> result.records
                    ?.map { it.value }
                    // keep only records whose JSON values match every post filter entry
                    ?.filter { record -> postFilter.isEmpty() || postFilter.all { getString(record, it.key) == it.value } }
                    ?.map { AgentMessage.fromJson(it, CredentialDefinitionRecord::class.java)!!.apply {
                        this.storage = storage
                    } }
                    .orEmpty()
                }
        }

        class Tags(
            @SerializedName("schema_id") private val schemaId: String? = null,
            @SerializedName("issuer_did") private val issuerDid: String? = null
        )
    }
}
