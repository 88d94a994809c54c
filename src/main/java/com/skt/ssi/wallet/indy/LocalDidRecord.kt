/*
 * Represents a DID and its verkey held in an Indy wallet as a record of type local_did, kept in
 * two places: the DID's metadata in the wallet and a tagged record in record storage. create makes
 * a new DID in the wallet and returns a record that is not yet saved. save writes the wallet
 * metadata first and only then the stored record. The retrieve functions query record storage with
 * JSON tag filters built from Tags and decode the hits. loadAll rebuilds and saves a record for
 * each DID returned by listDidsWithMeta, so storage is refilled from wallet metadata.
 */
package com.skt.ssi.wallet.indy

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService
import app.sdk.agent.storage.RecordStorage
import app.wallet.storage.indy.IndyRecordStorage
import app.util.Log
import app.util.failedWrapped
import app.util.getString
import app.wallet3.Did2
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.BaseRecord
import org.hyperledger.indy.sdk.did.DidJSONParameters
import java.util.concurrent.CompletableFuture

class LocalDidRecord(
    wallet: WalletService, did: String, val key: String
) : BaseRecord() {

    companion object {
        internal const val TAG = "LocalDidRecord"

        const val RECORD_TYPE = "local_did"

        /**
         * The returned record is only in memory: the DID is stored in the wallet, but nothing is
         * written to record storage until save() is called.
         */
        @JvmStatic
        @JvmOverloads
        fun create(wallet: WalletService,
                   seed: String? = null,
                   type: DidType = DidType.TYPE_PAIRWISE
        ): CompletableFuture<LocalDidRecord> {
            // The seed itself is never written to logs or error messages
            val seedForLog = if (seed != null) "***" else null
            Log.debugTagged(TAG, "create >>> walletHandle: $wallet, seed: $seedForLog, type: $type")

            // A seed, when given, must be exactly 32 bytes
            if (seed != null && seed.toByteArray().size != 32) {
                val message = "failed to create new local did. err: invalid size, wallet: $wallet, seed: $seedForLog, type: $type"
                Log.errorTagged(TAG, message)
                return failedWrapped(SsiException(message))
            }

            // Only the seed is set, and the other parameters are left null; with a null seed the
            // DID comes from a fresh key.
            val info = DidJSONParameters.CreateAndStoreMyDidJSONParameter(null, seed, null, null)
            return SsiSdk.libIndy.didService().createAndStoreMyDid(wallet, info.toJson())
                .thenApply { did -> LocalDidRecord(wallet, did.did, did.verkey) }
                .thenApply {
                    // The constructor always starts with TYPE_PAIRWISE, so the requested type is
                    // applied here.
                    it.didType = type
                    it
                }
                .exceptionally { err ->
                    val message = "failed to create new local did. err: ${err.message}, seed: $seedForLog, type: $type"
                    Log.errorTagged(TAG, message)
                    // Throwing inside exceptionally makes the returned future complete
                    // exceptionally, with the SsiException as the cause.
                    throw SsiException(message)
                }
        }

        fun retrieveByDid(storage: RecordStorage, did: String, type: DidType? = null): CompletableFuture<LocalDidRecord?> {
            Log.debugTagged(TAG, "retrieveByDid >>> did: $did")
            // replace removes every occurrence of the scheme prefix, so "did:ssw:abc" and "abc"
            // both search for id "abc". Gson leaves out null fields by default, so the filter
            // holds only the fields that are set, e.g. {"id":"abc"} when type is null.
            val tagFilter = Gson().toJson(Tags(id = did.replace("$DID_SCHEME_METHOD", ""), type = type))
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")
            // At most 1000 matches are fetched. If several match, only the first in storage order
            // is returned.
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter { json -> postFilter.isEmpty() || postFilter.all { (name, value) -> getString(json, name) == value } }
                        ?.map { json -> AgentMessage.fromJson(json, LocalDidRecord::class.java).also { it.storage = storage } as LocalDidRecord }
                        ?: emptyList()
                }
                .thenApply { it.firstOrNull() }
        }

        /**
         * Returns all records of the given type, up to 1000, or an empty list when none match.
         */
        fun retrieveByDidType(storage: RecordStorage, type: DidType): CompletableFuture<List<LocalDidRecord>> {
            Log.debugTagged(TAG, "retrieveByDidType >>> None")
            val tagFilter = Gson().toJson(Tags(type = type))
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter { json -> postFilter.isEmpty() || postFilter.all { (name, value) -> getString(json, name) == value } }
                        ?.map { json -> AgentMessage.fromJson(json, LocalDidRecord::class.java).also { it.storage = storage } as LocalDidRecord }
                        ?: emptyList()
                }
        }

        fun retrieveByEndpointDid(storage: RecordStorage, did: String): CompletableFuture<LocalDidRecord?> {
            Log.debugTagged(TAG, "retrieveByEndpointDid >>> did: $did")
            // The tag written by tags is endpointDid, so the DID must be given in the same form
            // that was saved.
            val tagFilter = Gson().toJson(Tags(endpointDid = did))
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter { json -> postFilter.isEmpty() || postFilter.all { (name, value) -> getString(json, name) == value } }
                        ?.map { json -> AgentMessage.fromJson(json, LocalDidRecord::class.java).also { it.storage = storage } as LocalDidRecord }
                        ?: emptyList()
                }
                .thenApply { it.firstOrNull() }
        }

        fun retrieveByKey(storage: RecordStorage, key: String): CompletableFuture<LocalDidRecord?> {
            Log.debugTagged(TAG, "retrieveByKey >>> key: $key")
            val tagFilter = Gson().toJson(Tags(key = key))
            val postFilter = emptyMap<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")
            return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
                .thenApply { result ->
                    result.records?.map { it.value }
                        ?.filter { json -> postFilter.isEmpty() || postFilter.all { (name, value) -> getString(json, name) == value } }
                        ?.map { json -> AgentMessage.fromJson(json, LocalDidRecord::class.java).also { it.storage = storage } as LocalDidRecord }
                        ?: emptyList()
                }
                .thenApply { it.firstOrNull() }
        }

        /**
         * The returned future completes once every save has finished, even when some of them
         * failed, because each failure is logged and turned into null.
         */
        fun loadAll(wallet: WalletService): CompletableFuture<Void> {
            val futures: MutableList<CompletableFuture<Void?>> = mutableListOf()
            return IndyDidWithMeta.listDidsWithMeta(wallet)
                .thenApply { dids ->
                    Log.infoTagged(TAG, "loaded local ids (${dids.size})")
                    // The futures list is filled in this stage, and allOf reads it only in the
                    // following thenCompose, after the list is complete.
                    dids.map { did ->
                        val localDid = LocalDidRecord(wallet, did.did, did.verkey)
                        // If the metadata has no endpoint DID, it stays null. If it has no primary
                        // flag, the record stays pairwise.
                        did.metadata.endpointDid?.let { endpointDid ->
                            localDid.endpointDid = endpointDid
                        }
                        did.metadata.primary?.let { primary ->
                            localDid.didType = if (primary) DidType.TYPE_PRIMARY else DidType.TYPE_PAIRWISE
                        }
                        futures.add(
                            localDid.save()
                                .handle<Void?> { saved, _ ->
                                    if (saved != null) {
                                        Log.infoTagged(TAG, "saved local id. local_did: $did")
                                    } else {
                                        Log.warnTagged(TAG, "failed to save local id. local_did: $did")
                                    }
                                    null
                                }
                        )
                    }
                }
                .thenCompose {
                    CompletableFuture.allOf(*futures.toTypedArray())
                }
        }

        /**
         * Added by qualifyDid and removed by retrieveByDid, so a plain id "abc" becomes
         * "did:ssw:abc".
         */
        private const val DID_SCHEME_METHOD = "did:ssw:"

        /**
         * Serves both as the tags written on save and as the search filter, so the field names
         * must match on both sides.
         */
        data class Tags(
            val id: String? = null,
            val key: String? = null,
            val type: DidType? = null,
            val endpointDid: String? = null
        )
    }

    /**
     * Transient, so the wallet is left out of the serialized record.
     */
    @Transient
    private var wallet: WalletService? = wallet
    @SerializedName("did")
    override var id: String? = null
    @SerializedName("endpoint_did")
    var endpointDid: String? = null
    @SerializedName("type")
    var didType: DidType = DidType.TYPE_PAIRWISE

    /**
     * Rebuilt on each read, so the tags always reflect the current id, key, type and endpoint DID.
     */
    override val tags: String get() = Gson().toJson(
        Tags(
            id = id,
            key = key,
            type = didType,
            endpointDid = endpointDid
        )
    )

    override val type: String get() = RECORD_TYPE

    fun qualifyDid(): String = "$DID_SCHEME_METHOD$id"

    /**
     * This block must stay below the id declaration: property initializers and init blocks run in
     * source order, so the null initializer would otherwise overwrite the DID.
     */
    init {
        storage = IndyRecordStorage(wallet)
        this.id = did
    }

    fun save(): CompletableFuture<String> {
        Log.debugTagged(TAG, "save >>> None")

        // Only the primary flag is kept in the wallet, so TYPE_PRIMARY maps to true and every
        // other type maps to false.
        val metatdata = IndyDidWithMeta.Companion.Metadata(didType == DidType.TYPE_PRIMARY, endpointDid)
        // Needs a wallet and an id, and throws if either is null. If the metadata write fails, the
        // exception is rethrown, so the stored record is not written.
        return SsiSdk.libIndy.didService().setDidMetadata(wallet!!, id!!, metatdata.toString())
            .exceptionally { err ->
                val message = "failed to save local did. err: ${err.message}, did: $this"
                Log.errorTagged(TAG, message)
                throw SsiException(message)
            }
            .thenCompose { super.save(storage!!) }
    }

    /**
     * Throws if id is null.
     */
    fun toDIDInfo() = Did2(id!!, key)
}
