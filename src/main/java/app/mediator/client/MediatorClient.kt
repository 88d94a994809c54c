/*
 * Talks to a mediator agency through a caller-supplied transport function. Each request is built
 * as a message and packed for a target key. It is then wrapped in a forward message packed for the
 * mediator key and posted to the agency endpoint. The reply is unpacked, checked for the expected
 * type and passed back. A mediator record holds this client's DID and key, and later the account
 * and pairwise values the agency returns; it is cached in memory and persisted in record storage.
 * signUp must run first: signIn, setWebhook, the message queries and getRoutingKeys all depend on
 * values it stores.
 */
package app.mediator.client

import app.credential.InboundMessage
import app.credential.SsiClient
import app.indy.api.wallet2.WalletService
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.completed
import app.wallet3.DidWallet
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.mediator.vcx.VcxMediatorRecord
import com.skt.ssi.protocols.mediator.vcx.VcxMessage
import com.skt.ssi.protocols.mediator.vcx.VcxMessageStatus
import com.skt.ssi.transport.PackMessage
import com.skt.ssi.transport.UnpackMessage
import com.skt.ssi.wallet.indy.LocalDidRecord
import java.util.concurrent.CompletableFuture

/**
 * mediatorId and mediatorKey address the agency itself. mediatorKey is also the id used to load
 * the stored record and the recipient key of every outer forward envelope.
 */
class MediatorClient(
    url: String,
    private val service: SsiClient,
    private var mediatorId: String,
    private var mediatorKey: String
) {

    //
    // - Cached Mediator Record
    //

    private var mediatorRecord : VcxMediatorRecord? = null

    //
    // - Supporting Vars
    //

    private val tag = MediatorClient::class.java.simpleName

    /**
     * The storage and wallet services below are looked up once from this context's container, so
     * one client stays bound to one session.
     */
    private val agentContext = this.service.getLedgerService().context

    /**
     * These casts fail at construction when the session lacks the service, so a missing service
     * shows up before any request.
     */
    private val storage = this.agentContext.container.instances[RecordStorage::class.java] as RecordStorage

    /**
     * Used to pack outgoing requests and to unpack every reply in handle.
     */
    private val wallet = this.agentContext.container.instances[DidWallet::class.java] as DidWallet

    /**
     * Used only by createRecord2 to create the local DID that becomes this client's identity
     * toward the agency.
     */
    private val indyWallet = this.agentContext.container.instances[WalletService::class.java] as WalletService

    /**
     * Every request goes to this one path. A url of "X" gives "X/agency/msg".
     */
    private val endpoint = "$url/agency/msg"

    //
    // - Public
    //

    fun getEndpoint() : String {

        return this.endpoint
    }

    /**
     * Runs four steps in a fixed order. It creates a fresh record, sends SignUp to the agency and
     * expects CONNECTED. It then sends CreateConnection and expects KEY_CREATED. Order matters
     * because handle stores the account fields from the CONNECTED reply, and createRoutingKey
     * reads them. Any failure completes the future with false rather than exceptionally.
     */
    fun signUp(
            transporter: (endpoint : String, buffer : String) -> CompletableFuture<String?>,
            seed : String? = null) :

            CompletableFuture<Boolean> {

        // The seed is never logged; only whether one was given.
        Log.debugTagged(this.tag,"signUp >>> seed: ${if (seed != null) "***" else null}")

        return this.createRecord2(seed)

                .thenCompose<String> { mediatorRecord ->

                    val message = VcxMessage.SignUp(
                            mediatorRecord.myDid,
                            mediatorRecord.myKey
                    )

                    Log.infoTagged(this.tag,"created the message for sign up." +
                            " myDid: ${mediatorRecord.myDid}, myKey: ${mediatorRecord.myKey}")

                    Log.debugTagged(this.tag,"message: ${message}")

                    // No account exists yet, so the SignUp message is addressed to the agency's
                    // own DID and key, and signed with the new local key.
                    this.forward(this.mediatorId, this.mediatorKey, message, mediatorRecord.myKey)
                }

                .thenCompose<AgentMessage> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/CONNECTED")
                }

                .thenCompose<String> {

                    // By this point sendRequest has passed the CONNECTED reply through handle.
                    // handle wrote accountId and accountKey into the cached record that
                    // createRoutingKey reads.
                    this.createRoutingKey()
                }

                .thenCompose<Boolean> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/KEY_CREATED")
                            .thenApply { true }
                            .exceptionally { false }
                }

                .exceptionally { error ->

                    Log.warnTagged(this.tag, "failed to sign up. err: ${error.message}")
                    // Failures from any earlier stage, including record creation, land here. The
                    // inner exceptionally only covers the final send.
                    false
                }
    }

    /**
     * Needs a stored or cached record that already has account fields and a connection key.
     * Otherwise it completes with false without contacting the agency.
     */
    fun signIn(transporter: (
            endpoint : String, buffer : String) -> CompletableFuture<String?>) : CompletableFuture<Boolean> {

        Log.debugTagged(this.tag,"signIn >>> None")

        return this.getRecord2()

                .thenCompose<String> { mediatorRecord ->

                    if (mediatorRecord . accountId != null

                            && mediatorRecord . accountKey != null) {

                        // connectionKey is written only when a KEY_CREATED reply passes through
                        // handle. A sign-up that stopped after CONNECTED therefore fails here.
                        if (mediatorRecord . connectionKey != null) {

                            val message = VcxMessage.SignIn()

                            Log.infoTagged(this.tag, "created the message for sign in.")
                            Log.debugTagged(this.tag, "message: $message")

                            // Once the account exists, requests are addressed to the account DID
                            // and key instead of the agency's.
                            this.forward (

                                    mediatorRecord . accountId!!,
                                    mediatorRecord . accountKey!!,
                                    message,
                                    mediatorRecord . myKey
                            )

                        } else {

                            throw SsiException("no routing key")
                        }

                    } else {

                        // The exceptions thrown in this stage are caught by the final
                        // exceptionally, so callers see false, not an error.
                        throw SsiException("no account")
                    }
                }

                .thenCompose<Boolean> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/SIGNED_UP")
                            .thenApply { true }
                            .exceptionally { false }
                }

                .exceptionally { error ->

                    Log.warnTagged(this.tag, "failed to sign in. err: ${error.message}")
                    false
                }
    }

    /**
     * Sends an UpdateConfig carrying the given url and expects COM_METHOD_UPDATED in reply. The
     * result is true only when that exact type comes back.
     */
    fun setWebhook(transporter: (
            endpoint : String, buffer : String) -> CompletableFuture<String?>, url : String) : CompletableFuture<Boolean> {

        Log.debugTagged(this.tag,"setWebhook >>> url: ${url}")

        return this.getRecord2()

                .thenCompose<String> { mediatorRecord ->

                    val method = VcxMessage.ComMethod(
                            "1",
                            "2",
                            url
                    )

                    val message = VcxMessage.UpdateConfig(method)

                    Log.infoTagged(this.tag, "created the message to config webhook.")
                    Log.debug("message: $message")

                    // The non-null assertions throw when no account is stored. The final
                    // exceptionally turns that into false.
                    this.forward(
                            mediatorRecord.accountId!!,
                            mediatorRecord.accountKey!!,
                            message,
                            mediatorRecord.myKey
                    )
                }

                .thenCompose<Boolean> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/configs/1.0/COM_METHOD_UPDATED")
                            .thenApply { true }
                            .exceptionally { false }
                }

                .exceptionally { error ->

                    Log.warnTagged(this.tag, "failed to config webhook message. err: ${error.message}")
                    false
                }
    }

    /**
     * Drops the cached record first, then clears storage. After this, getRecord2 fails until
     * signUp creates a new record.
     */
    fun signOut() : CompletableFuture<Void> {

        Log.debugTagged(this.tag,"signOut >>> None")

        return CompletableFuture.runAsync {

                    this.mediatorRecord = null

                }.thenCompose {

                    VcxMediatorRecord.clear(this.storage)
                }
    }

    /**
     * Unpacks the raw reply with the wallet and parses it into a VcxMessage. Two types also update
     * the record: CONNECTED stores the account DID and key, and KEY_CREATED stores the pairwise
     * DID and key. Other types are returned unchanged. Any failure, including a missing record,
     * becomes an SsiException.
     */
    fun handle(recv : String) : CompletableFuture<out AgentMessage> {

        Log.debugTagged(this.tag, "handle >>> recv: ${recv}")

        return UnpackMessage.from(this.wallet, recv)

                .thenApply<AgentMessage> { unpacked ->

                    VcxMessage.from(unpacked.message)
                }

                .thenCompose<AgentMessage> { message ->

                    when (message.type) {

                        "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/KEY_CREATED" -> {

                            // A reply of this type that is not a Pairwise throws here, and the
                            // outer exceptionally reports it as a parse failure.
                            message as VcxMessage.Pairwise

                            Log.infoTagged(this.tag, "created new pairwise." +
                                    " id: ${message.did}, key: ${message.key}")

                            // Saving goes through getRecord2, so these replies fail when no record
                            // exists. The message is returned only after the save completes.
                            this.getRecord2().thenCompose {

                                it.connectionId = message.did
                                it.connectionKey = message.key

                                it.save(this.storage)

                            }.thenApply { message }
                        }

                        "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/SIGNED_UP" -> {

                            Log.infoTagged(this.tag, "signed in.")

                            completed(message)
                        }

                        "did:sov:123456789abcdefghi1234;spec/onboarding/1.0/CONNECTED" -> {

                            message as VcxMessage.Pairwise

                            Log.infoTagged(this.tag, "signed up." +
                                    " account_id: ${message.did}, account_key: ${message.key}")

                            this.getRecord2().thenCompose {

                                it.accountId  = message.did
                                it.accountKey = message.key

                                it.save(this.storage)

                            }.thenApply { message }
                        }

                        "did:sov:123456789abcdefghi1234;spec/configs/1.0/COM_METHOD_UPDATED" -> {

                            Log.infoTagged(this.tag, "updated config.")

                            completed(message)
                        }

                        else -> {

                            Log.infoTagged(this.tag, "received message. type: ${message.type}")

                            completed(message)
                        }

                    }.thenApply { it as AgentMessage }
                }

                .exceptionally { error ->

                    val message = "failed to parse message. err: ${error.message}"

                    Log.warnTagged(this.tag, message)

                    throw SsiException(message)
                }
    }

    fun getMessageIds(transporter: (
            endpoint : String, buffer : String) -> CompletableFuture<String?>
    ) : CompletableFuture<List<String>> {

        Log.debugTagged(this.tag,"getMessageIds >>> None")

        // A null id yields an empty uid list, so the query asks for every message still in
        // received status.
        return this.received2(null)

                .thenCompose<AgentMessage> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSGS_BY_CONNS")
                }

                .thenApply<List<VcxMessage.MessagesWithMeta>> { message ->

                    (message as VcxMessage.Messages)

                            .msgsByConns
                }

                .thenApply { messagesWithMeta ->

                                messagesWithMeta.flatMap { it.msgs }
                                                .map { it.uid }
                }
    }

    /**
     * Fetches one received message by uid and marks it reviewed under its connection's pairwise
     * DID. It then returns its payload. When nothing matches, it completes with null and sends no
     * status update.
     */
    fun getMessage(id : String,

                   transporter: (
                           endpoint : String, buffer : String) -> CompletableFuture<String?>)

            : CompletableFuture<InboundMessage?> {

        Log.debugTagged(this.tag,"getMessage >>> id: ${id}")

        return this.received2(id)

                .thenCompose<AgentMessage> { request ->

                    this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSGS_BY_CONNS")
                }

                .thenApply<List<VcxMessage.MessagesWithMeta>> { message ->

                    (message as VcxMessage.Messages)

                            .msgsByConns
                }

                .thenCompose<InboundMessage?> { messagesWithMeta ->

                    if (messagesWithMeta.size > 1) {

                        // Only the first group and its first message are used. Any extra group is
                        // logged and ignored.
                        Log.warnTagged(this.tag, "unexpected. " +
                                "message count: ${messagesWithMeta.size}")
                    }

                    messagesWithMeta.firstOrNull()?.let { value ->

                        value.msgs.firstOrNull()?.let { message ->

                                    this.markReviewed(value.pairwiseDID, listOf(message.uid))

                                            .thenCompose<AgentMessage> { request ->

                                                this.sendRequest(transporter, request, "did:sov:123456789abcdefghi1234;spec/pairwise/1.0/MSG_STATUS_UPDATED_BY_CONNS")
                                            }

                                            .thenApply<InboundMessage?> {

                                                // The payload is returned only after the status
                                                // update is acknowledged. A failed update fails the
                                                // whole call.
                                                InboundMessage( message.payload.toString() )
                                            }

                        } ?: completed<InboundMessage?>(null)

                    } ?: completed<InboundMessage?>(null)
                }
    }

    /**
     * Reads only the in-memory cache and never storage. After a restart, a call that loads the
     * record, such as signIn, must run first. The list is the pairwise connection key followed by
     * the record's id.
     */
    fun getRoutingKeys() : List<String> {

        Log.debugTagged(this.tag, "getRoutingKeys >>> None")

        return if (this.mediatorRecord?.connectionKey != null) {

            listOf(this.mediatorRecord!!.connectionKey!!, this.mediatorRecord!!.id!!)

        } else {

            val error = "failed to get routing keys. err: no key"

            Log.warnTagged(this.tag, error)

            throw SsiException(error)
        }
    }

    //
    // - Internal
    //

    private fun received2(id : String?) : CompletableFuture<String> {

        Log.debugTagged(this.tag,"received >>> id: $id")

        // The status filter limits results to received messages. The uid list narrows them to one
        // message, or is empty to take all. Errors are rethrown as SsiException with context.
        return this.getRecord2()

                .thenCompose { mediatorRecord ->

                            val message = VcxMessage.GetMessage(

                                    uids = if (id != null) listOf(id) else listOf(),

                                    statusCodes = listOf(VcxMessageStatus.STATUS_RECEIVED)
                            )

                            Log.debugTagged(this.tag, "created the message for received message.")
                            Log.debugTagged(this.tag, "message: $message")

                            this.forward(
                                    mediatorRecord.accountId!!,
                                    mediatorRecord.accountKey!!,
                                    message,
                                    mediatorRecord.myKey
                            )
                         }

                .exceptionally { error ->

                    val message = "failed to retrieve received messages. err: ${error.message}"

                    Log.warnTagged(this.tag, message)

                    throw SsiException(message)
                }
    }

    /**
     * A null msgIds is sent as an empty list for that connection.
     */
    private fun markReviewed(connectionId: String, msgIds: List<String>?) : CompletableFuture<String> {

        Log.debugTagged(this.tag,"reviewed >>> connectionId: $connectionId, messageIds: $msgIds")

        return this.getRecord2()

                .thenCompose { mediatorRecord ->

                            val uids = listOf(VcxMessage.Uids(connectionId, msgIds.orEmpty()))

                            // Reviewed messages no longer match the received-status filter used by
                            // received2. getMessageIds then stops listing them.
                            val status = VcxMessageStatus.STATUS_REVIEWED

                            val message = VcxMessage.UpdateStatus(status, uids)

                            Log.debugTagged(this.tag, "created the message for reviewed message. status: $status")
                            Log.debugTagged(this.tag, "message: $message")

                            this.forward(
                                    mediatorRecord.accountId!!,
                                    mediatorRecord.accountKey!!,
                                    message,
                                    mediatorRecord.myKey
                            )
                         }

                .exceptionally { error ->

                    val message = "failed to update reviewed messages. err: ${error.message}"

                    Log.warnTagged(this.tag, message)

                    throw SsiException(message)
                }
    }

    /**
     * Asks the account for a new pairwise connection using this client's DID and key. It needs the
     * account fields that the CONNECTED reply stores, so it only works after the SignUp step.
     */
    private fun createRoutingKey() : CompletableFuture<String> {

        Log.debugTagged(this.tag,"createRoutingKey >>> None")

        return this.getRecord2()

                .thenCompose<String> { mediatorRecord ->

                    val message = VcxMessage.CreateConnection(mediatorRecord.myDid, mediatorRecord.myKey)

                    Log.infoTagged(this.tag,"created the message for key." +
                            " myDid: ${mediatorRecord.myDid}, myKey: ${mediatorRecord.myKey}")

                    Log.debugTagged(this.tag,"message: $message")

                    this.forward(
                            mediatorRecord.accountId!!,
                            mediatorRecord.accountKey!!,
                            message,
                            mediatorRecord.myKey
                    )
                }

                .exceptionally { error ->

                    val message = "failed to create a routing key. err: ${error.message}"

                    Log.warnTagged(this.tag, message)

                    throw SsiException(message)
                }
    }

    /**
     * Creates a local DID in the wallet and builds a record keyed by mediatorKey. That record
     * becomes the cache.
     */
    fun createRecord2 (seed : String?) : CompletableFuture<VcxMediatorRecord> {

        return LocalDidRecord.create(this.indyWallet, seed)

                .thenCompose { localDidRecord ->

                    val id  = localDidRecord.id  !!

                    val key = localDidRecord.key

                    // The cache is replaced before storage changes, so later stages in signUp see
                    // this record even before it is saved.
                    this.mediatorRecord = VcxMediatorRecord(this.mediatorKey, id, key)

                    // The save runs only after clear completes, so the new record is written after
                    // the old stored data is cleared.
                    VcxMediatorRecord.clear(this.storage)

                            .thenCompose { this.mediatorRecord!!.save(this.storage) }

                            .thenApply { this.mediatorRecord!! }
                }
    }

    /**
     * Returns the cached record when present. Otherwise it loads the record by mediatorKey and
     * caches it, and throws SsiException when none is stored. Callers mutate the returned instance
     * directly, so changes made through handle reach the cache.
     */
    private fun getRecord2() : CompletableFuture<VcxMediatorRecord> {

        return if (this.mediatorRecord != null) {

            completed(this.mediatorRecord!!)

        } else {

            VcxMediatorRecord.retrieveById(this.storage, this.mediatorKey)

                    .thenApply { mediatorRecord ->

                        if (mediatorRecord != null) {

                            this.mediatorRecord = mediatorRecord

                            mediatorRecord

                        } else {

                            throw SsiException("no record. id: ${this.mediatorKey}")
                        }
                    }
        }
    }

    private fun forward(toDid: String,
                        toKey: String,
                        message: AgentMessage,
                        senderKey: String) : CompletableFuture<String> {

        Log.debugTagged(this.tag, "forward >>> toDid: $toDid, toKey: $toKey"
                + ", message: $message, senderKey: $senderKey")

        // Packs the message twice. The inner layer is packed for toKey from senderKey.
        return PackMessage

                .from(this.wallet, message.toJson(), listOf(toKey), senderKey)

                .thenCompose { recv ->

                    val fwd = VcxMessage.Forward(toDid, recv)

                    // The inner packed message is wrapped in a Forward naming toDid, then packed
                    // for mediatorKey. Only the outer layer is addressed to the agency.
                    PackMessage.from(this.wallet,

                            fwd.toJson(),

                            listOf(this.mediatorKey),

                            senderKey
                    )
                }

                .thenApply { it.toString() }
    }

    /**
     * Posts the packed request and treats a null response as an error. The response always goes
     * through handle, so its record updates happen here. A reply whose type differs from the
     * expected one raises an error. For example, a COM_METHOD_UPDATED reply to signIn, which
     * expects SIGNED_UP, makes signIn return false.
     */
    private fun sendRequest(transporter: (endpoint : String, buffer : String) -> CompletableFuture<String?>,
                            request: String,
                            type : String) : CompletableFuture<AgentMessage> {

        return transporter.invoke(this.endpoint, request).thenApply {

                        response -> response ?: throw SsiException("no response, request: $request")
                }
                .thenCompose { response ->

                    this.handle(response).thenApply { message ->

                        if (type != message.type) {

                            val error = "invalid type, type: ${message.type}, " +
                                    "response: $response, request: $request"

                            Log.error(error)

                            // The failure surfaces to callers, who either turn it into false or
                            // let it propagate as an exceptional future.
                            throw SsiException(error)

                        } else {

                            message
                        }
                    }
                }
    }
}
