/*
 * Manages connection records kept in a RecordStorage. It uses a DidWallet for local DIDs and their
 * verkeys, and DidKeyRecord entries for the other side's keys. Every method returns a
 * CompletableFuture whose stages chain with thenCompose, so each lookup starts only after the
 * previous one completes.
 */
package app.connection

import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.completed
import app.wallet3.DidWallet
import com.skt.ssi.connections.ConnectionState
import com.skt.ssi.connections.DidKeyRecord
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.exceptions.StorageNotFoundException
import com.skt.ssi.protocols.connections.ConnectionV10Record
import java.util.concurrent.CompletableFuture

class ConnectionManager(session: PluginContext) {
    private val TAG = ConnectionManager::class.java.simpleName
    private val wallet: DidWallet
    private val storage: RecordStorage

    init {
        // Reads the bound instances map directly instead of resolving, so both services must
        // already be bound as instances; a missing one fails the cast here.
        wallet = session.context.container.instances[DidWallet::class.java] as DidWallet
        storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage
    }

    fun createRequest(myDid: String): CompletableFuture<String> {
        Log.debugTagged(TAG, "createRequest >>> myDid: ${myDid}")
        return ConnectionV10Record.retrieveByDid(storage, myDid)
            .thenApply {
                // Reuses the first record already stored for this DID, or else starts a new one.
                // Either way it is moved to the request state and saved, and the future yields
                // save's result.
                val record = it.firstOrNull() ?: ConnectionV10Record(myDid)
                record.state = ConnectionState.STATE_REQUEST
                record
            }
            .thenCompose {
                Log.infoTagged(TAG, "new connection request has created. record: ${it}")
                it.save(storage)
            }
    }

    fun findConnection2(id: String): CompletableFuture<ConnectionV10Record?> {
        Log.debugTagged(TAG, "findConnection >>> id: ${id}")
        return ConnectionV10Record.retrieveById(storage, id)
    }

    fun findConnectionByDid(myDid: String?, theirDid: String?): CompletableFuture<List<ConnectionV10Record>> {
        Log.debugTagged(TAG, "findConnectionByDid >>> myDid: ${myDid}, theirDid: ${theirDid}")
        return ConnectionV10Record.retrieveByDid(storage, myDid, theirDid)
    }

    fun findAndRefreshConnection(id: String): CompletableFuture<ConnectionV10Record?> {
        return findConnection2(id)
            .thenCompose {
                // A missing record completes with null and no key lookup runs. Otherwise the same
                // record is returned after its keys are filled, which changes it only in memory.
                if (it == null) completed(null)
                else fillMissingKeys(it).thenApply { _ ->
                    it
                }
            }
    }

    fun findInboundConnection(senderKey: String, recipientKey: String): CompletableFuture<ConnectionV10Record?> {
        Log.debugTagged(TAG, "findInboundConnection >>> senderKey: ${senderKey}, recipientKey: ${recipientKey}")
        // Maps the sender key to their DID and then the recipient key to a local DID. For example,
        // sender K1 giving did B and recipient K2 giving local did A leads to a lookup of
        // connections for (A, B).
        return DidKeyRecord.findDid(storage, senderKey)
            .thenCompose { theirDid ->
                wallet.getLocalDidForKey(recipientKey)
                    .thenCompose { myDidRecord ->
                        if (theirDid == null || myDidRecord == null) {
                            // Thrown inside thenCompose, so the returned future completes
                            // exceptionally instead of the call throwing.
                            val errorMsg = "failed to find connection. senderKey: ${senderKey}, recipientKey: ${recipientKey}"
                            Log.warnTagged(TAG, errorMsg)
                            throw StorageNotFoundException(errorMsg)
                        }
                        findConnectionByDid(myDidRecord.did, theirDid)
                            .thenApply {
                                // Only the first match is used, and an empty result yields null.
                                // The message's keys overwrite the record's keys in memory without
                                // being saved.
                                val result = it.firstOrNull()
                                if (result != null) {
                                    result.myKey = recipientKey
                                    result.theirKey = senderKey
                                }
                                result
                            }
                    }
            }
    }

    fun receiveResponse(myDid: String, theirDid: String, theirVerkey: String, serviceEndpoint: String, theirLabel: String? = null): CompletableFuture<Void> {
        Log.debugTagged(TAG, "receiveResponse >>> myDid: ${myDid}, theirDid: ${theirDid}, theirVerkey: ${theirVerkey}, theirLabel: ${theirLabel}")
        return ConnectionV10Record.retrieveByDid(storage, myDid)
            .thenCompose {
                // Only the first record for myDid is updated; with none, SsiException is thrown
                // and then rewrapped by the exceptionally stage below.
                it.firstOrNull()?.run {
                    this.theirDid = theirDid
                    this.theirLabel = theirLabel
                    this.serviceEndpoint = serviceEndpoint
                    this.state = ConnectionState.STATE_ACTIVE
                    Log.traceTagged(TAG, "it saves a connection response. record: ${this}")
                    val didKeyRecord = DidKeyRecord(theirDid, theirVerkey)
                    Log.traceTagged(TAG, "it saves a key. record: ${didKeyRecord}")
                    // The qualifier picks the manager's storage inside the record's run scope.
                    // allOf completes once both the record and the key pair are saved, and fails
                    // if either save fails.
                    CompletableFuture.allOf(this.save(this@ConnectionManager.storage), saveDid(didKeyRecord))
                } ?: throw SsiException("failed to retrieve the connection. myDid: ${myDid}")
            }
            .exceptionally {
                val errorMessage = "failed to receive response. myDid: ${myDid}, theirDid: ${theirDid}, theirVerkey: ${theirVerkey}, err: ${it.message}"
                Log.warnTagged(TAG, errorMessage)
                throw StorageNotFoundException(errorMessage, it)
            }
    }

    private fun saveDid(key: DidKeyRecord): CompletableFuture<String> {
        Log.debugTagged(TAG, "saveDid >>> key: ${key}")
        // The save starts only after removal finishes, so keys already stored under this DID are
        // cleared before the new verkey is written.
        return DidKeyRecord.removeKeys(storage, key.did)
            .thenCompose { key.save(storage) }
    }

    private fun fillMissingKeys(record: ConnectionV10Record): CompletableFuture<Void> {
        val completableFutures = arrayListOf<CompletableFuture<Void>>()

        // Requires myDid to be set when myKey is missing; a wallet miss throws and fails the
        // combined future.
        if (record.myKey == null) {
            val future = wallet.getLocalDid(record.myDid!!)
                .thenAccept {
                    it?.let { record.myKey = it.verkey }
                        ?: throw SsiException("failed to get the verkey. theirDid: ${record.myDid}")
                }
            completableFutures.add(future)
        }

        // Without theirDid the key lookup is skipped with only a warning, so theirKey can stay
        // null while the future still succeeds.
        if (record.theirDid == null) {
            Log.warnTagged(TAG, "can't retrieve a key by no theirDid")
        } else if (record.theirKey == null) {
            val future = DidKeyRecord.findKey(storage, record.theirDid!!)
                .thenAccept {
                    it?.let { record.theirKey = it }
                        ?: throw SsiException("failed to get the verkey. theirDid: ${record.theirDid}")
                }
            completableFutures.add(future)
        }

        // With no missing keys the list is empty and allOf completes at once; otherwise both
        // lookups are started before this waits on them.
        return CompletableFuture.allOf(*(completableFutures.toTypedArray()))
    }
}
