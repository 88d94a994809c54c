/*
 * Stores auth nonces as records of type "auth_nonce" and loads them back. Each record keeps the
 * nonce as its id, and the id is saved under the JSON key "nonce" with an expiration value. The
 * companion functions talk to a RecordStorage: records are fetched by nonce or listed together,
 * turned back into objects from JSON, and given the storage before they are returned. Since the
 * constructor is private, this code only gets instances by reading them back from storage.
 */
package com.skt.ssi.auth.server

import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.StorageNotFoundException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import java.util.concurrent.CompletableFuture

/**
 *
 * Stores an auth nonce together with its expiration time.
 *
 */
class AuthNonceRecord private constructor(nonce: String?, expiresTime: Long) : BaseRecord() {
    /**
     * The same type string is passed to every storage call below, so all nonce records share one
     * type.
     */
    override val type: String get() = RECORD_TYPE

    // nonce
    @SerializedName("nonce")
    override var id : String? = nonce

    var expiresTime: Long = expiresTime

    /**
     * Throws NullPointerException when the id is null, for example when the stored JSON has no
     * "nonce" key.
     */
    fun nonce(): String {
        return id!!
    }

    companion object {
        internal val TAG = AuthNonceRecord::class.java.simpleName
        const val RECORD_TYPE = "auth_nonce"

        @JvmStatic
        fun clear(storage: RecordStorage): CompletableFuture<Void> {
            return BaseRecord.clear(storage, RECORD_TYPE)
        }

        /**
         * The lock covers only the building of the future chain; the lookup and delete run later,
         * when the futures complete.
         */
        @JvmStatic
        @Synchronized
        fun remove(storage: RecordStorage, nonce: String): CompletableFuture<Void> {
            Log.debugTagged(TAG, "remove >>> nonce: $nonce")
            return storage
                    .getRecord(RECORD_TYPE, nonce)
                    .thenCompose { result: RecordResult? ->
                        val value = result?.value
                        // A record counts as present only when its value is non-null; otherwise
                        // the exception below makes the returned future fail.
                        if (null != value) {
                            Log.infoTagged(TAG, "the nonce has removed. record: $value")
                            return@thenCompose storage.deleteRecord(RECORD_TYPE, nonce)
                        }

                        throw StorageNotFoundException("nonce: $nonce")
                    }
                    .exceptionally {
                        Log.errorTagged(TAG, "failed to remove keys. error: ${it.message}")
                        throw it
                    }
        }

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<AuthNonceRecord>> {
            Log.traceTagged(BaseRecord.getTag(), "retrieve >>> type: $RECORD_TYPE")
            // Searches with the empty JSON query "{}" and 1000, and gets back either an empty list
            // or every returned record rebuilt from its JSON value.
            return storage
                    .searchRecord(RECORD_TYPE, "{}", 1000)
                    .thenApply { result: SearchResult? ->
                        val records = result?.records
                        if (null == records) {
                            emptyList<AuthNonceRecord>()
                        } else {
                            records.map { it: RecordResult ->
                                val nonceRecord = AgentMessage.fromJson(it.value, AuthNonceRecord::class.java)
                                // The deserialized record gets the storage it was read from, so
                                // later record operations use that storage.
                                nonceRecord.storage = storage
                                nonceRecord
                            }
                        }
                    }
                    .exceptionally(
                            TypedRecordErrorHandler(
                                    RECORD_TYPE
                            )
                    )
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, nonce: String): CompletableFuture<AuthNonceRecord> {
            Log.traceTagged(BaseRecord.getTag(), "retrieveById >>> type: $RECORD_TYPE, id: $nonce")
            return storage
                    .getRecord(RECORD_TYPE, nonce)
                    .thenApply<AuthNonceRecord> { result: RecordResult? ->
                        if (null == result) {
                            null
                        } else {
                            val nonceRecord = AgentMessage.fromJson(result.value, AuthNonceRecord::class.java)
                            nonceRecord.storage = storage
                            nonceRecord
                        }
                    }
                    .exceptionally(
                            IdentifiedRecordErrorHandler(
                                    RECORD_TYPE,
                                    nonce
                            )
                    )
        }
    }
}
