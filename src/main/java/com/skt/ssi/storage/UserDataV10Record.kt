/*
 * Stores and loads user data records of one fixed type through a RecordStorage, each holding a raw
 * JSON string and an optional tag. The companion lookups run an asynchronous search or get, parse
 * each stored value through AgentMessage.fromJson and attach the storage to every parsed record.
 * Saving goes through the record's own save, and tags are written as JSON of the Tags class.
 */
package com.skt.ssi.storage

import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import java.util.Optional
import java.util.concurrent.CompletableFuture

/**
 * jsonValue is kept as an opaque string under the json_value key, and tag is the only value
 * exposed through tags.
 */
class UserDataV10Record(
    @SerializedName("json_value") var jsonValue: String,
    var tag: String? = null,
) : BaseRecord() {

    override val type: String
        get() = RECORD_TYPE

    /**
     * Built fresh on each read; Gson skips null fields by default, so a null tag gives {} and a
     * tag of a gives {"tag":"a"}.
     */
    override val tags: String
        get() = Gson().toJson(Companion.Tags(tag))

    /**
     * Written and read under the data_id JSON key, and null until set.
     */
    @SerializedName("data_id")
    override var id: String? = null

    companion object {
        const val RECORD_TYPE = "user_data_v10"

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<UserDataV10Record>> {
            Log.traceTagged(TAG, "retrieve >>> type: $RECORD_TYPE")
            // The empty filter {} places no tag condition on records of this type, and results are
            // capped at 1000. A null result or a null record list yields an empty list.
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply { searchResult ->
                    searchResult?.records?.map { recordResult ->
                        val record = AgentMessage.fromJson(recordResult.value, UserDataV10Record::class.java)
                        // A parsed record has no storage attached, so it is set here so that later
                        // calls on the record use the same storage.
                        record.apply { this.storage = storage }
                    } ?: emptyList()
                }
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<Optional<UserDataV10Record>> {
            Log.traceTagged(TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            // A missing record stays null and becomes Optional.empty at the end. The error handler
            // runs before the Optional wrap, so whatever it returns is wrapped as well.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply { recordResult ->
                    recordResult?.let {
                        val record = AgentMessage.fromJson(it.value, UserDataV10Record::class.java)
                        record.apply { this.storage = storage }
                    }
                }
                .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
                .thenApply { Optional.ofNullable(it) }
        }

        @JvmStatic
        fun retrieveByTag(storage: RecordStorage, tag: String): CompletableFuture<List<UserDataV10Record>> {
            // Built the same way as the tags property, so the filter has the same JSON shape as
            // stored tags.
            val tagFilter = Gson().toJson(Tags(tag))
            // Empty, so the post filter step below keeps every record.
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(
                TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )
            // No error handler is attached here, unlike retrieve, so a failed search completes the
            // returned future exceptionally.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { searchResult ->
                    searchResult.records
                        ?.map { it.value }
                        // keep only records whose JSON matches every post filter entry
                        ?.filter { json ->
                            postFilter.isEmpty() || postFilter.all { (key, value) -> getString(json, key) == value }
                        }
                        ?.map { json ->
                            val record = AgentMessage.fromJson(json, UserDataV10Record::class.java)
                            record.storage = storage
                            record as UserDataV10Record
                        }
                        ?: emptyList()
                }
        }

        @JvmStatic
        fun save(storage: RecordStorage, record: UserDataV10Record): CompletableFuture<String> {
            // Delegates to the record's own save with the given storage.
            return record.save(storage)
        }

        data class Tags(
            val tag: String? = null,
        )
    }
}
