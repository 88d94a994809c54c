/*
 * Saves a connection's DIDs, state, invitation and thread data as a typed storage record and loads
 * it back. Lookups send RecordStorage a JSON tag filter built from Tags, the same class the tags
 * property uses for the record's own tags, so queries match on the same keys. Each loaded record
 * is rebuilt from its JSON value with AgentMessage.fromJson and gets the storage it came from. All
 * lookups return CompletableFutures.
 */
package com.skt.ssi.protocols.connections

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.connections.ConnectionState
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import app.sdk.agent.storage.TypedRecordErrorHandler
import app.util.Log
import app.util.getString
import java.util.concurrent.CompletableFuture

/**
 * The constructor fields are stored under snake_case JSON names, and state starts as STATE_INIT.
 */
class ConnectionV10Record(
    @SerializedName("my_did") var myDid: String? = null,
    @SerializedName("their_did") var theirDid: String? = null,
    var state: ConnectionState = ConnectionState.STATE_INIT
) : BaseRecord() {
    companion object {
        const val RECORD_TYPE = "connection"

        /**
         * Gson leaves out null fields unless told otherwise, so Tags(myDid = "a") becomes
         * {"my_did":"a"} and only the fields that are set limit a search.
         */
        data class Tags(
            @SerializedName("my_did") var myDid: String? = null,
            @SerializedName("their_did") var theirDid: String? = null,
            @SerializedName("invitation_key") var invitationKey: String? = null
        )

        @JvmStatic
        fun retrieve(storage: RecordStorage): CompletableFuture<List<ConnectionV10Record>> {
            Log.traceTagged(TAG, "retrieve >>> type: $RECORD_TYPE")

            // An empty tag filter matches every record of this type
            return storage.searchRecord(RECORD_TYPE, "{}", 1000)
                .thenApply { result ->
                    result?.records?.map { record ->
                        (AgentMessage.fromJson(record.value, ConnectionV10Record::class.java) as ConnectionV10Record).also {
                            /**
                             * The decoded record gets the storage it was read from.
                             */
                            it.storage = storage
                        }
                    } ?: emptyList<ConnectionV10Record>()
                }
                .exceptionally(TypedRecordErrorHandler(RECORD_TYPE))
        }

        @JvmStatic
        fun retrieveByDid(
            storage: RecordStorage,
            myDid: String? = null,
            theirDid: String? = null
        ): CompletableFuture<List<ConnectionV10Record>> {
            // If both DIDs are null this becomes "{}", which like retrieve matches every
            // connection record.
            val tagFilter = Gson().toJson(Tags(myDid = myDid, theirDid = theirDid))
            val postFilter = emptyMap<String, String>()

            Log.traceTagged(
                TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )

            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter {
                            // postFilter is empty, so all() is true and the filter keeps every
                            // value returned by the tag search.
                            postFilter.all { (key, value) ->
                                getString(
                                    it,
                                    key
                                ) == value
                            }
                        }
                        ?.map {
                            (AgentMessage.fromJson(it, ConnectionV10Record::class.java) as ConnectionV10Record).also { record ->
                                record.storage = storage
                            }
                        } ?: emptyList<ConnectionV10Record>()
                }
        }

        @JvmStatic
        fun retrieveById(
            storage: RecordStorage,
            id: String
        ): CompletableFuture<ConnectionV10Record?> {
            Log.traceTagged(TAG, "retrieveById >>> type: $RECORD_TYPE, id: $id")
            // A missing record gives null rather than an error, because the let block runs only on
            // a non-null result.
            return storage.getRecord(RECORD_TYPE, id)
                .thenApply {
                    it?.let { record ->
                        AgentMessage.fromJson(record.value, ConnectionV10Record::class.java).also { theRecord ->
                            theRecord as BaseRecord
                            theRecord.storage = storage
                        } as ConnectionV10Record?
                    }
                }.exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id))
        }

        @JvmStatic
        fun retrieveByInvitationKey(
            storage: RecordStorage,
            invitationKey: String
        ): CompletableFuture<List<ConnectionV10Record>> {
            // Produces a filter such as {"invitation_key":"k"}, because the null DID fields are
            // left out.
            val tagFilter = Gson().toJson(Tags(invitationKey = invitationKey))
            val postFilter = emptyMap<String, String>()

            Log.traceTagged(
                TAG,
                "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
            )

            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter {
                            // This works the same as in retrieveByDid: with an empty postFilter,
                            // every tag match is kept.
                            postFilter.all { (key, value) ->
                                getString(
                                    it,
                                    key
                                ) == value
                            }
                        }
                        ?.map {
                            (AgentMessage.fromJson(it, ConnectionV10Record::class.java) as ConnectionV10Record).also { record ->
                                record.storage = storage
                            }
                        } ?: emptyList<ConnectionV10Record>()
                }
        }
    }

    /**
     * The inherited id is stored under the JSON name connection_id.
     */
    @SerializedName("connection_id")
    override var id: String? = null

    @Transient var myKey: String? = null
    @SerializedName("their_label") var theirLabel: String? = null
    @Transient var theirKey: String? = null
    @SerializedName("invitation_key") var invitationKey: String? = null
    var invitation: ConnectionV10Message.Invitation? = null

    @SerializedName("parent_thread_id") var parentThreadId: String? = null

    @SerializedName("thread_id") var threadId: String? = null
    @SerializedName("service_endpoint") var serviceEndpoint: String? = null

    override val type: String
        get() = RECORD_TYPE

    /**
     * A connection counts as ready in either the ACTIVE or the RESPONSE state.
     */
    val isReady: Boolean
        get() = (state == ConnectionState.STATE_ACTIVE || state == ConnectionState.STATE_RESPONSE)

    override val tags: String
        get() {
            // Tags are rebuilt from the current fields on each access, so they always reflect the
            // latest myDid, theirDid and invitationKey.
            return Gson().toJson(
                Tags(
                    myDid = myDid,
                    theirDid = theirDid,
                    invitationKey = invitationKey
                )
            )
        }
}
