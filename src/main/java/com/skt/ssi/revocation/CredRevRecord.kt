/*
 * Stores a credential-revocation entry, keyed by credential definition, registry and revision id,
 * as a tagged storage record. The search tags are rebuilt from the current fields, state included,
 * each time they are read. The companion searches storage by any subset of those tags, turns the
 * matched JSON back into records and reattaches the storage. retrieveOne narrows that search to a
 * single registry and revision pair.
 */
package com.skt.ssi.revocation

import app.util.Log
import app.util.getString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.RecordStorage
import java.util.concurrent.CompletableFuture

class CredRevRecord (
    @SerializedName("cred_def_id") val credDefId: String,
    @SerializedName("rev_reg_id") val revRegId: String,
    @SerializedName("rev_id") val revId: String,
    storage: RecordStorage? = null
): BaseRecord(){
    /**
     * The inherited id is serialized under the name credential_revocation_id.
     */
    @SerializedName("credential_revocation_id")
    override var id: String? = null

    @SerializedName("rev_def_type")
    var revDefType: String? = null

    @SerializedName("rev_reg_entry")
    var revRegEntry: String? = null

    /**
     * New records start in STATE_INIT until state is changed.
     */
    var state: CredRevState = CredRevState.STATE_INIT

    override val type: String
        get() = RECORD_TYPE

    /**
     * Computed on every read, so a later state change shows up in the tags the next time they are
     * taken.
     */
    override val tags: String
        get() {
            return Gson().toJson(
                Tags(credDefId = this.credDefId,
                    revRegId = this.revRegId,
                    revId = this.revId,
                    state = this.state))
        }

    init {
        // Hands the optional storage to the BaseRecord property. Records built without it keep a
        // null storage.
        this.storage = storage
    }

    companion object {
        private val TAG = "CredRevRecord"

        const val RECORD_TYPE =  "cred_rev"

        data class Tags(
            @SerializedName("cred_def_id") var credDefId: String? = null,
            @SerializedName("rev_reg_id") var revRegId: String? = null,
            @SerializedName("rev_id") var revId: String? = null,
            var state: CredRevState? = null)

        /**
         * Fails the future with SsiException when nothing matches. When several records match,
         * only the first one returned is used.
         */
        fun retrieveOne(storage: RecordStorage, revRegId: String, revId: String): CompletableFuture<CredRevRecord> {
            return retrieveByTags(storage, revRegId = revRegId, revId = revId)
                .thenCompose { records ->
                    if (records.isEmpty()) {
                        CompletableFuture<CredRevRecord>().apply {
                            completeExceptionally(SsiException("cred_rev record not found. revRegId: $revRegId, revId: $revId"))
                        }
                    } else {
                        CompletableFuture.completedFuture(records.first())
                    }
                }
        }

        /**
         * Any filter left null is omitted from the tag JSON, because plain Gson skips nulls. For
         * example, revRegId "r1" alone gives the filter {"rev_reg_id":"r1"}.
         */
        fun retrieveByTags(
            storage: RecordStorage,
            credDefId: String? = null,
            revRegId: String? = null,
            revId: String? = null,
            state: CredRevState? = null
        )
                : CompletableFuture<List<CredRevRecord>> {
            Log.debugTagged(TAG, "retrieveByTags >>> credDefId: $credDefId, revRegId: $revRegId, revId: $revId, state: $state")
            // The state is written through its SerializedName, for example "issued", which matches
            // the form the tags getter stores.
            val tagFilter = Gson().toJson(Tags(credDefId, revRegId, revId, state))
            val postFilter: Map<String, String> = emptyMap()
            Log.traceTagged(
                BaseRecord.TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { searchResult ->
                    searchResult.records?.map {
                        // Each record's value is expected to be a JSON string and is cast
                        // directly.
                        it.value as String
                    }?.filter { json ->
                        // keep only records whose json values match every post filter entry
                        postFilter.isEmpty() ||
                                postFilter.all { (k, v) ->
                                    getString(json, k) == v
                                }
                    }?.map { json ->
                        AgentMessage.fromJson(json, CredRevRecord::class.java).apply {
                            // Sets each result's storage to the one that was searched. A null
                            // record list yields an empty list through orEmpty.
                            this.storage = storage
                        } as CredRevRecord
                    }
                        .orEmpty()
                }
        }
    }

}
