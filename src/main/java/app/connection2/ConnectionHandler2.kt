/*
 * Runs the connection protocol over ConnectionV10Record: it builds outgoing request and response
 * messages and applies incoming invitation, request and response messages to stored records. Each
 * public method returns a CompletableFuture chain that picks or creates a DID, updates the
 * record's state, DIDs and keys, saves it to RecordStorage, and turns any failure into a logged
 * SsiException. The three services are taken from the plugin container once, at construction, and
 * are shared by every method. The receive methods find records by DID, invitation key or recipient
 * key, so they depend on fields that earlier steps saved.
 */
package app.connection2

import app.indy.api.wallet2.WalletService
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.completed
import app.wallet3.Did2
import app.wallet3.DidWallet
import com.skt.ssi.connections.ConnectionState
import com.skt.ssi.connections.DidKeyRecord
import com.skt.ssi.connections.diddoc.DIDDoc
import com.skt.ssi.connections.diddoc.public_key.PublicKey
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.Thread
import com.skt.ssi.messaging.decorators.signatures.Ed25519Sig2018Sha512Single
import com.skt.ssi.protocols.connections.ConnectionV10Message
import com.skt.ssi.protocols.connections.ConnectionV10Record
import com.skt.ssi.wallet.indy.LocalDidRecord
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class ConnectionHandler2(session: PluginContext) {

    private val tag = ConnectionHandler2::class.java.simpleName

    /**
     * If a container lookup yields null or another type, the cast throws and construction fails.
     */
    private val wallet: WalletService = session.context.container.instances[WalletService::class.java] as WalletService
    private val baseWallet: DidWallet = session.context.container.instances[DidWallet::class.java] as DidWallet
    private val storage: RecordStorage = session.context.container.instances[RecordStorage::class.java] as RecordStorage

    fun createRequest(
        record: ConnectionV10Record,
        label: String?,
        endpoint: String?,
        routingKeys: List<String>?
    ): CompletableFuture<ConnectionV10Message.Request> {
        Log.debugTagged(tag, "createRequest >>> record: $record, label: $label, endpoint: $endpoint, routingKeys: $routingKeys")

        // An existing myDid is reused, but only with its myKey. Otherwise a new local DID is
        // created in the wallet and saved through LocalDidSaver before it is used. The "no key"
        // exception is thrown by createRequest itself, outside the returned future.
        val futDid: CompletableFuture<Did2> =
            when {
                record.myDid != null -> {
                    if (record.myKey == null) throw SsiException("no key")
                    completed(Did2(record.myDid!!, record.myKey!!))
                }
                else -> LocalDidRecord.create(wallet).thenCompose(LocalDidSaver)
            }

        return futDid
            .thenCompose { info ->
                val did2 = info.shortId
                val did = info.did
                val key = info.verkey
                val didDoc = DIDDoc(did, key, endpoint, routingKeys ?: listOf())
                val connection = ConnectionV10Message.Connection(did2, didDoc)
                val parentThreadId = record.parentThreadId

                val request = ConnectionV10Message.Request(connection, parentThreadId)
                request.label = label
                Log.traceTagged(tag, "created new connection request. message: $request")

                record.state = ConnectionState.STATE_REQUEST
                record.myDid = did
                record.myKey = key
                record.parentThreadId = parentThreadId

                // The request is handed back only after the record is saved in STATE_REQUEST, so a
                // failed save fails the whole future.
                record.save(storage)
                    .thenApply { request }
            }
            .exceptionally { t ->
                val msg = "failed to create a request. err: ${t.message}, record: $record"
                Log.warnTagged(tag, msg)
                throw SsiException(msg)
            }
    }

    fun createResponse(
        record: ConnectionV10Record,
        endpoint: String?,
        routingKeys: List<String>?
    ): CompletableFuture<ConnectionV10Message.Response> {
        Log.debugTagged(tag, "createResponse >>> record: $record, endpoint: $endpoint, routingKeys: $routingKeys")

        // Does myDID not exist?
        // Use a base wallet
        val futDid: CompletableFuture<Did2> =
            when {
                record.myDid != null -> {
                    if (record.myKey == null) throw SsiException("no myKey")
                    completed(Did2(record.myDid!!, record.myKey!!))
                }
                else -> baseWallet.getPrimaryDid()
            }

        return futDid
            .thenCompose { did ->
                val shortId = did.shortId
                val didId = did.did
                val key = did.verkey

                val didDoc = DIDDoc(didId, key, endpoint, routingKeys ?: listOf())
                val connection = ConnectionV10Message.Connection(shortId, didDoc)

                // The record must already hold an invitation key, which receiveInvitation and
                // receiveRequest set. A null value throws inside the chain and ends up in
                // exceptionally. On the other side, receiveResponse accepts the signature only if
                // its signer equals that side's stored invitationKey.
                val invitationKey = record.invitationKey!!
                Ed25519Sig2018Sha512Single
                    .createSigned(baseWallet, connection.toJson(), invitationKey)
                    .thenCompose { signature ->
                        val threadId = record.threadId ?: throw SsiException("no thread id")
                        val parentThreadId = record.parentThreadId

                        val thread = Thread(threadId, parentThreadId)
                        val response = ConnectionV10Message.Response(thread, signature)

                        Log.infoTagged(tag, "created new connection response. message: $response, connection: ${connection.toJson()}")

                        // myKey is written from the DID that was chosen, which may be the primary
                        // DID rather than an earlier key.
                        record.state = ConnectionState.STATE_RESPONSE
                        record.myDid = didId
                        record.myKey = did.verkey
                        record.save(storage).thenApply { response }
                    }
            }
            .exceptionally { t ->
                val msg = "failed to create a response. err: ${t.message}, record: $record"
                Log.warnTagged(tag, msg)
                throw SsiException(msg)
            }
    }

    fun receiveInvitation(
        message: ConnectionV10Message.Invitation,
        receiptKeys: List<String>? = null,
        alias: String? = null
    ): CompletableFuture<ConnectionV10Record> {
        Log.debugTagged(tag, "receiveInvitation >>> message: $message, receiptKeys: $receiptKeys")

        val futConnection: CompletableFuture<ConnectionV10Record> =
            when (val destination = message.did ?: message.services?.firstOrNull()) {
                null -> {
                    // Only the first recipient key is used. An empty list throws
                    // IndexOutOfBoundsException before any future is built.
                    val key: String = message.recipientKeys?.get(0) ?: throw SsiException("no recipient key, receiptKeys: $receiptKeys")
                    // If a DID is already stored for this key, its existing connection is reused
                    // and its absence is an error. An unknown key starts a blank record.
                    DidKeyRecord.findDid(storage, key)
                        .thenCompose { theirDid ->
                            // Is a DID known for this key?
                            if(theirDid == null)
                                return@thenCompose completed(ConnectionV10Record())

                            ConnectionV10Record.retrieveByDid(storage, theirDid = theirDid).thenApply {
                                it.firstOrNull() ?: throw SsiException("no connection, theirDid: $it")
                            }
                        }
                        .thenApply { record ->
                            record.theirKey = key
                            record.serviceEndpoint = message.serviceEndpoint
                            record
                        }
                }

                else -> {
                    // A local DID is obtained for the destination. The connection stored under
                    // that DID is reused if present, otherwise a new one is created for it.
                    baseWallet.getOrCreateLocalDid(destination, alias)
                        .thenCompose { did ->
                            val myDid = did.did
                            val myKey = did.verkey

                            ConnectionV10Record.retrieveByDid(storage, myDid)
                                .thenApply {
                                    @Suppress("name_shadowing")
                                    val record = it.firstOrNull() ?: ConnectionV10Record(myDid)
                                    record.myKey = myKey
                                    record
                                }
                        }
                        .thenCompose { record ->
                            baseWallet.resolveDid(destination)
                                .thenApply { diddoc ->
                                    val theirKey = (diddoc.publicKey[0] as PublicKey).value()
                                    record.theirKey = theirKey
                                    record.serviceEndpoint = diddoc.service?.get(0)?.serviceEndpoint
                                    record
                                }
                        }
                }
            }

        return futConnection
            .thenApply {
                it.state = ConnectionState.STATE_INVITATION
                // The invitation id becomes the parent thread, which createRequest later copies
                // into the Request message.
                it.parentThreadId = message.id
                it.invitation = message
                // The inviter's key is kept as invitationKey so that receiveResponse can check who
                // signed the response.
                it.invitationKey = it.theirKey
                it
            }
            .thenCompose { record -> record.save(storage).thenApply { record } }
            .exceptionally { e ->
                val msg = "failed to receive an invitation. err: ${e.message}, message: $message"
                Log.warnTagged(tag, msg)
                throw SsiException(msg)
            }
    }

    fun receiveRequest(
        message: ConnectionV10Message.Request,
        senderKey: String,
        receiptKeys: List<String>
    ): CompletableFuture<ConnectionV10Record> {
        Log.debugTagged(tag, "receiveRequest >>> message: $message, senderKey: $senderKey, receiptKeys: $receiptKeys")

        // The sender key decides the path. A known key leads to the existing connection by their
        // DID; an unknown key means a first request answering an invitation.
        return DidKeyRecord.findDid(storage, senderKey)
            .thenCompose { theirDid ->
                if(theirDid == null) {
                    // The first receipt key is taken as the invitation key this side sent out. An
                    // empty list throws inside the chain.
                    val key = receiptKeys[0]
                    return@thenCompose ConnectionV10Record.retrieveByInvitationKey(storage, key)
                        .thenCompose {
                            val record = it.firstOrNull() ?: throw SsiException("no connection. theirDid: ${message.connection.didDoc.id}, receiptKeys: $receiptKeys")

                            // Create a new connection
                            val newRecord = ConnectionV10Record()
                            newRecord.invitation = record.invitation
                            newRecord.invitationKey = record.invitationKey
                            newRecord.serviceEndpoint = message.connection.didDoc.service?.get(0)?.serviceEndpoint

                            // Delete the connection found by the invitation key
                            record.delete().thenApply { newRecord }
                        }
                }

                ConnectionV10Record.retrieveByDid(storage, theirDid = theirDid)
                    .thenApply {
                        val record = it.firstOrNull() ?: throw SsiException("no connection. theirDid: ${message.connection.didDoc.id}, senderKey: $senderKey")
                        record
                    }
            }
            .thenCompose { record ->
                val theirDid = message.connection.didDoc.id
                // A request whose DID document has no public keys fails here, and so does one
                // whose first key is not a PublicKey.
                val theirKey = (message.connection.didDoc.publicKey[0] as PublicKey).value()

                record.state = ConnectionState.STATE_REQUEST
                record.theirDid = theirDid
                record.theirKey = theirKey
                // The request id is stored as threadId, so createResponse can thread its reply.
                record.threadId = message.id
                record.parentThreadId = message.thread?.pthid

                val keyRecord = DidKeyRecord(theirDid, theirKey)
                Log.traceTagged(tag, "saved their key. record: $keyRecord")

                // The record and the key mapping are saved at the same time. The record is
                // returned only when both saves finish, and a failure in either fails the result.
                CompletableFuture
                    .allOf(
                        record.save(storage),
                        saveDid(keyRecord)
                    )
                    .thenApply { record }
            }
            .exceptionally { t ->
                val msg = "failed to retrieve a request. err: ${t.message}, message: $message"
                Log.warnTagged(tag, msg)
                throw SsiException(msg)
            }
    }

    fun receiveResponse(
        message: ConnectionV10Message.Response,
        receiptKeys: List<String>
    ): CompletableFuture<ConnectionV10Record> {
        Log.debugTagged(tag, "receiveResponse >>> message: $message, receiptKeys: $receiptKeys")

        // The first receipt key must match a local DID of this side. An empty list throws before
        // the chain starts.
        val receiptKey = receiptKeys[0]

        return baseWallet.getLocalDidForKey(receiptKey)
            .thenCompose {
                val myDid = it?.did ?: throw SsiException("unknown receipt key, receiptKeys: $receiptKeys")

                ConnectionV10Record.retrieveByDid(storage, myDid = myDid)
                    .thenCompose {
                        val record = it.firstOrNull() ?: throw SsiException("no connection")
                        // The signer must equal the invitation key stored by receiveInvitation,
                        // and the signature must verify. The get() call blocks the current thread
                        // until verification completes.
                        if (message.signature.signer != record.invitationKey || !message.signature.verify(baseWallet).get())
                            throw SsiException("invalid connection signature")
                        // The connection data is read from the signed payload, not from the
                        // unsigned message, so the peer's DID, key and endpoint are covered by the
                        // signature.
                        val connectionJson = message.signature.decode().second
                        val connection = ConnectionV10Message.Connection.parse(connectionJson)

                        val theirDid = connection.didDoc.id
                        val theirKey = (connection.didDoc.publicKey[0] as PublicKey).value()
                        // A response without a service endpoint is rejected, because the active
                        // connection needs somewhere to send messages.
                        val theirService = connection.didDoc.service?.get(0)?.serviceEndpoint ?: throw SsiException("no service endpoint")

                        // The response completes the exchange, so the record moves straight to
                        // STATE_ACTIVE, with myKey set to the key the response arrived on.
                        record.state = ConnectionState.STATE_ACTIVE
                        record.threadId = message.thread?.thid
                        record.myKey = receiptKey
                        record.theirDid = theirDid
                        record.theirKey = theirKey
                        record.serviceEndpoint = theirService

                        val keyRecord = DidKeyRecord(theirDid, theirKey)
                        Log.traceTagged(tag, "saved their key. record: $keyRecord")

                        CompletableFuture
                            .allOf(
                                record.save(storage),
                                saveDid(keyRecord)
                            )
                            .thenApply { record }
                    }
            }
            .exceptionally { t ->
                val msg = "failed to receive a response. err: ${t.message}, message: $message"
                Log.warnTagged(tag, msg)
                throw SsiException(msg)
            }
    }

    /**
     * Calls removeKeys for this DID, then saves the new key record. The save starts only after the
     * removal completes, so later findDid lookups see the latest key of a peer.
     */
    private fun saveDid(key: DidKeyRecord): CompletableFuture<String> {
        Log.debugTagged(tag, "saveDid >>> key: $key")
        return DidKeyRecord
            .removeKeys(storage, key.did)
            .thenCompose { key.save(storage) }
    }

    /**
     * Saves a newly created local DID record and then turns it into a Did2, so createRequest never
     * uses a DID that has not been stored.
     */
    private object LocalDidSaver : Function<LocalDidRecord, CompletableFuture<Did2>> {
        override fun apply(record: LocalDidRecord): CompletableFuture<Did2> {
            return record.save().thenApply { record.toDIDInfo() }
        }
    }
}
