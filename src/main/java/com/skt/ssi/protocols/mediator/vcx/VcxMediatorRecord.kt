/*
 * Persists the identifiers used to talk to a mediator: the mediator key doubles as the record id,
 * next to our own DID and key and the optional account and connection DIDs and keys, all under
 * fixed JSON field names. Every instance shares one record type, so clear wipes all of them and
 * retrieveById finds one by id. A read chains three steps: the storage lookup, mapping the stored
 * JSON back into an object tied to that storage, and an error handler when the lookup fails.
 */
package com.skt.ssi.protocols.mediator.vcx

import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class VcxMediatorRecord(
    @SerializedName("mediator_key")
    override var id: String?,

    @SerializedName("my_did")
    var myDid: String,

    @SerializedName("my_key")
    var myKey: String,

    @SerializedName("account_id")
    var accountId: String? = null,

    @SerializedName("account_key")
    var accountKey: String? = null,

    @SerializedName("connection_id")
    var connectionId: String? = null,

    @SerializedName("connection_key")
    var connectionKey: String? = null
) : BaseRecord() {
    /**
     * Constant for every instance, so all mediator records land in one type bucket that clear and
     * retrieveById address.
     */
    override val type: String
        get() = RECORD_TYPE

    /**
     * Always an empty JSON object, so these records carry no tags to filter on.
     */
    override val tags: String
        get() = "{}"

    companion object {
        const val RECORD_TYPE = "vcx_mediator"

        @JvmStatic
        fun clear(storage: RecordStorage): CompletableFuture<Void> {
            // Removes every stored record of this type, not a single entry.
            return BaseRecord.clear(storage, RECORD_TYPE)
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<VcxMediatorRecord?> {
            Log.traceTagged(BaseRecord.TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")

            // A missing record yields a future of null rather than a failure, while exceptions go
            // to the handler along with the type and id.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply(RecordMapper<VcxMediatorRecord>(storage))
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        // Deserializes a stored record and binds it to the storage it was read from.
        private class RecordMapper<T>(private val storage: RecordStorage) : Function<RecordResult?, T?> {
            override fun apply(result: RecordResult?): T? {
                return if (result != null) {
                    // The cast is unchecked: the mapper always builds a VcxMediatorRecord whatever
                    // T is, so it is only right for the VcxMediatorRecord use in retrieveById.
                    @Suppress("UNCHECKED_CAST")
                    (AgentMessage.fromJson(
                        result.value,
                        VcxMediatorRecord::class.java
                    ).apply { this.storage = this@RecordMapper.storage } as T)
                } else {
                    null
                }
            }
        }
    }
}
