/*
 * Base for records stored as JSON in a RecordStorage, keyed by type and id, with a tags string.
 * save stamps the timestamps, gives the record an id on its first save, and picks add or update by
 * whether createdAt is set. delete clears createdAt so that a later save adds the record again.
 * The companion's clear searches a type, deletes its records page by page, then closes the search
 * cursor and logs any failure instead of passing it on. Methods whose storage argument is left out
 * use the storage field, which fromJson sets.
 */
package com.skt.ssi.storage

import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.SearchCursor
import app.sdk.agent.storage.SearchResultIterator
import app.util.Log
import app.util.emptyFuture
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.function.Function

abstract class BaseRecord {
    companion object {
        const val TAG = "BaseRecord"
        /**
         * SimpleDateFormat keeps mutable state, so every use below locks on it; the pattern has no
         * zone, so times use the JVM default zone.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        fun clear(
            storage: RecordStorage,
            type: String,
            pageSize: Int = 100000
        ): CompletableFuture<Void> {
            Log.debugTagged(getTag(), "clear >>> type: $type")
            val searchOption =
                SearchOption(true, true, RecordOption(false, false, false))

            // Only each result's id is used below, so record type, value and tags are not
            // requested.
            return storage.searchRecords(type, "{}", searchOption)
                .thenCompose(
                    BatchClearFunction(
                        { session: SearchCursor ->
                            session.fetchPage(pageSize)
                                .thenCompose { results: SearchResultIterator ->
                                    val deletions =
                                        ArrayList<CompletableFuture<Void>>()
                                    // A page's deletions run at the same time; IgnoreErrors turns
                                    // a failed delete into null, so allOf still completes
                                    // normally.
                                    while (results.hasNext()) {
                                        val result = results.next()
                                        val deletion =
                                            storage.deleteRecord(
                                                type,
                                                result.id
                                            )
                                                .exceptionally(IgnoreErrors)
                                        deletions.add(deletion)
                                    }
                                    CompletableFuture.allOf(*deletions.toTypedArray())
                                }
                        }, pageSize
                    )
                )
                .exceptionally(ClearErrorLogger(type))
        }

        fun getTag() = TAG

        /**
         * Reads a record of the given class from its stored JSON and binds it to storage.
         */
        fun fromJson(json: String, storage: RecordStorage, classOfT: Class<out BaseRecord>): BaseRecord =
            AgentMessage.fromJson(json, classOfT).also { it.storage = storage }
    }

    @SerializedName(value = "updated_at")
    var updatedAt: String? = null
        private set

    @SerializedName(value = "created_at")
    var createdAt: String? = null
        private set

    @Transient
    var storage: RecordStorage? = null

    /**
     * Throws IllegalStateException when no storage has been bound.
     */
    private fun getSavedStorage(): RecordStorage = storage ?: error("failed to get storage")

    abstract var id: String?

    open val tags: String
        get() = "{}"

    abstract val type: String

    fun delete(storage: RecordStorage = getSavedStorage()): CompletableFuture<Void> =
        if (createdAt == null) {
            emptyFuture()
        } else {
            storage.deleteRecord(type, id!!).thenAccept {
                // createdAt is reset only after the delete succeeds.
                createdAt = null
            }
        }

    /**
     * Example: with updatedAt 10:00:00.000 and a timeout of 60, this is true only after
     * 10:01:00.000. updatedAt must be set, or parse throws.
     */
    fun isExpired(timeoutInSecond: Long): Boolean {
        val timeout = synchronized(DATE_FORMAT) { DATE_FORMAT.parse(updatedAt)!!.time } + TimeUnit.SECONDS.toMillis(timeoutInSecond)
        return Date().compareTo(Date(timeout)) > 0
    }

    internal open fun save(storage: RecordStorage = getSavedStorage()): CompletableFuture<String> {
        updatedAt = synchronized(DATE_FORMAT) { DATE_FORMAT.format(Date()) }

        // createdAt marks whether the record exists in storage; on first save a missing id becomes
        // a random UUID, and createdAt is set equal to updatedAt.
        val update = createdAt != null
        if (!update) {
            id = id ?: UUID.randomUUID().toString()
            createdAt = updatedAt
        }

        val t = type
        // The JSON is built after the timestamps are set, so the stored value includes them.
        val v = toString()
        val tags = tags
        return if (update) {
            // The value is written first, then the tags; the result is the id.
            storage.updateRecordValue(t, id!!, v)
                .thenCompose {
                    storage.updateRecordTags(t, id!!, tags)
                }.thenApply { id }
        } else {
            storage.addRecord(t, id!!, v, tags)
                .whenComplete { _, e -> if (e != null) createdAt = null }
                .thenApply { id }
        }
    }

    override fun toString(): String = AgentMessage.toJson(this)

    // Runs the delete action once per page of the search session, then closes the session.
    private class BatchClearFunction(
        private val action: (SearchCursor) -> CompletableFuture<Void>,
        private val pageSize: Int
    ) : Function<SearchCursor, CompletableFuture<Void>> {
        override fun apply(session: SearchCursor): CompletableFuture<Void> {
            // One page is fetched first, then one more for each step of pageSize across
            // session.size(). Example: size 250 and pageSize 100 give four fetches.
            var future = action(session)
            for (i in 0 until session.size() step pageSize.toLong()) {
                future = future.thenCompose { action(session) }
            }
            // On error the session is closed here and the error is passed on; on success
            // SessionCloser closes it, so it is closed exactly once.
            return future.whenComplete { _, e -> if (e != null) session.close() }
                .thenCompose(SessionCloser(session))
        }
    }

    private class SessionCloser(private val session: SearchCursor) :
        Function<Void?, CompletableFuture<Void>> {
        override fun apply(v: Void?): CompletableFuture<Void> = session.close()
    }

    private class ClearErrorLogger(private val type: String) : Function<Throwable, Void?> {
        override fun apply(e: Throwable): Void? {
            Log.warnTagged(getTag(), "failed to clear. type: $type, err: ${e.message}")
            return null
        }
    }

    private object IgnoreErrors : Function<Throwable, Void?> {
        override fun apply(e: Throwable): Void? = null
    }
}
