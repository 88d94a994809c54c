/*
 * Connects an agent's messages to the wallet's stored connections. It decodes and decrypts
 * incoming packets, finds and checks the matching connection, and sends each message to a handler
 * chosen by its type. It also encrypts the reply, or builds new proposals and basic messages for a
 * connection. One shared DispatchContext carries the connection, the inbound message and the
 * outbound message between steps. So receive must finish before waitResponse is called, and
 * waitResponse in turn fills the outbound message that encryptMessage reads.
 */
package app.agent.messaging

import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.basicmessage.BasicMessageHandler
import app.connection.ConnectionManager
import app.connection2.ConnectionHandler
import app.credential.CredentialProposal
import app.credential.InboundMessage
import app.credential.OutboundMessage
import app.credential.PresentationProposal
import app.credential.SsiSdk
import app.handler.problemreport.ProblemReportHandler
import app.handler.trustping.TrustPingHandler
import app.telvedor.CredentialExchangeHandler
import app.telvedor.CredentialExchangeService
import app.plugin.profile.PluginContext
import app.quatavel.QuataVelHandler
import app.quatavel.PresentationExchangeManager
import app.util.Log
import app.util.completed
import app.util.emptyFuture
import app.wallet3.DidWallet
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.protocols.basic_message.BasicMessageV10Message
import com.skt.ssi.protocols.connections.ConnectionV10Message
import com.skt.ssi.protocols.connections.ConnectionV10Record
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message
import com.skt.ssi.protocols.problem_report.ProblemReportV04Message
import com.skt.ssi.transport.UnpackMessage
import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction
import java.util.function.Function

class ConnectionMessenger(
    private val session: PluginContext,
    private val context: DispatchContext
) {
    /**
     * The wallet is looked up once from the plugin container and reused for every decrypt and
     * encrypt in this instance.
     */
    private val wallet = session.context.container.instances[DidWallet::class.java] as DidWallet
    private val connectionManager = ConnectionManager(session)
    /**
     * Maps a message type string to the handler that dispatches it; waitResponse reads it.
     */
    private val handlers: MutableMap<String, AgentHandler> = mutableMapOf()

    init {
        // Order matters: each += overwrites entries with the same type key, so when two groups
        // claim one type, the group added later wins, with the basic-message handlers last.
        handlers += ConnectionHandler(session).supportedTypes()
        handlers += CredentialExchangeHandler(session).getMessageHandlers()
        handlers += QuataVelHandler(session).getHandlers()
        handlers += ProblemReportHandler().handlers
        handlers += TrustPingHandler().handlers
        handlers += BasicMessageHandler().supportedTypes()
    }

    fun createCredentialProposal(
        did: String,
        proposal: CredentialProposal
    ): CompletableFuture<OutboundMessage> {
        Log.debugTagged(logTag, "createCredentialProposal_did >>> did: $did, proposal: $proposal")
        // Passes null as the first argument and searches by DID alone; only the first match is
        // used, and any further connections for the same DID are ignored.
        return connectionManager.findConnectionByDid(null, did)
            .thenApply {
                val connection = it.firstOrNull()
                validateConnection(connection)
                // Stores the checked connection in the shared context, so later context-based
                // calls such as encryptMessage see the same connection.
                context.connection = connection
                connection
            }
            .thenCompose { connection ->
                ConnectionMessenger.createCredentialProposal(session, connection!!.id!!, proposal)
            }
    }

    fun createPresentationProposal(
        did: String,
        proposal: PresentationExchangeV10Message.Preview
    ): CompletableFuture<OutboundMessage> {
        Log.debugTagged(logTag, "createPresentationProposal >>> did: $did, proposal: $proposal")
        return connectionManager.findConnectionByDid(null, did)
            .thenApply {
                val connection = it.firstOrNull()
                validateConnection(connection)
                // Unlike the credential variant, this stage asserts non-null, although
                // validateConnection has already thrown on null.
                context.connection = connection!!
                connection
            }
            .thenCompose { connection ->
                ConnectionMessenger.createPresentationProposal(session, connection.id!!, PresentationProposal(proposal))
            }
    }

    /**
     * Returns a future: invitations complete at once, while other packets complete when decryption
     * and parsing finish.
     */
    fun decodeMessage(packet: String): CompletableFuture<InboundMessage> {
        // Plain-text invitations are parsed directly; everything else is an encrypted wire message
        if (packet.contains("@type") || packet.contains("c_i=") || packet.contains("oob=")) {
            // Any packet containing one of the three markers must parse to an Invitation, because
            // of this cast; such messages carry no sender key (null), and the recipient keys fall
            // back to an empty list.
            val invitation = ConnectionV10Message.parseMessage(packet) as ConnectionV10Message.Invitation
            val recipientKeys = invitation.recipientKeys ?: emptyList()
            return completed(InboundMessage(packet, invitation, null, recipientKeys))
        }

        // Decrypts with this wallet, then UnpackMapper turns the unpacked result into an
        // InboundMessage with sender and recipient keys.
        return MessageCrypto.decrypt(wallet, packet)
            .thenApply(UnpackMapper.instance)
    }

    /**
     * Takes its own context parameter, which hides the constructor's context; waitResponse passes
     * the shared one. The connection, the outbound message and its payload must all be set
     * beforehand, or the !! assertions throw.
     */
    fun encryptMessage(context: DispatchContext): CompletableFuture<String> {
        Log.debugTagged(logTag, "encryptMessage >>> context: $context")
        val connection = context.connection!!
        val outbound = context.outbound!!
        val message = outbound.payload!!

        // The debug listener, if present, is notified before encryption, so it also sees messages
        // whose encryption later fails; "unknown" stands in when the peer DID is null.
        context.service.dispatcher.debug?.onMessageSent(connection.theirDid ?: "unknown", message.toString())
        // Encrypts for the peer's key with our key as sender; on failure EncryptErrorHandler
        // replaces the error with an SsiException that keeps only the original message text plus
        // both keys.
        return MessageCrypto.encrypt(wallet, connection.theirKey!!, connection.myKey!!, message)
            .exceptionally(EncryptErrorHandler(connection))
    }

    /**
     * Entry point for raw packets; on success the context holds the inbound message and, for
     * non-connection messages, a checked connection, ready for waitResponse.
     */
    fun receive(packet: String): CompletableFuture<Void> {
        Log.debugTagged(logTag, "receive >>> packet: $packet")
        return decodeMessage(packet)
            .thenCompose { inbound ->
                context.inbound = inbound

                // Connection-protocol messages skip the connection lookup, since no ready
                // connection need exist for them yet; the context's connection is left unchanged.
                if (ConnectionV10Message.isValid(inbound.rawJson)) {
                    emptyFuture()
                } else {
                    val senderKey = inbound.senderKey ?: throw SsiException("no sender key")
                    // UnpackMapper always builds a one-element recipient list, so index 0 is that
                    // key; an invitation's empty list would throw here if it reached this branch.
                    val recipientKey = inbound.recipientKeys[0]

                    return@thenCompose connectionManager.findInboundConnection(senderKey, recipientKey)
                        .thenApply {
                            validateConnection(it)
                            context.connection = it
                            it
                        }
                        .thenAccept {
                            Log.debugTagged(logTag, "onMessageReceived >>> did: ${it!!.theirDid}, message: ${inbound.rawJson}")
                            context.service.dispatcher.debug?.onMessageReceived(it.theirDid ?: "unknown", inbound.rawJson)
                        }
                }
            }
            .exceptionally(ReceiveErrorHandler(packet))

    }


    /**
     * Throws SsiException for three cases, checked in order: missing, not ready, then expired.
     */
    private fun validateConnection(connection: ConnectionV10Record?) {
        if (connection == null)
            throw SsiException("no connection")

        if (!connection.isReady)
            throw SsiException("inactive connection: $connection")

        // The configured expiration is divided by 1000 before the check, so a setting of 600000 is
        // passed as 600.
        if (connection.isExpired(SsiSdk.config.service.sessionExpiration / 1000))
            throw SsiException("expired connection: $connection")
    }

    /**
     * Requires receive to have set context.inbound with a payload; throws SsiException at once
     * when no handler is registered for the payload's type.
     */
    fun waitResponse(): CompletableFuture<OutboundMessage> {
        Log.debugTagged(logTag, "waitResponse >>> None")
        val message = context.inbound!!.payload!!
        val handler = handlers[message.type] ?: run {
            val errorMessage = "failed to wait response. message type: ${message.type}, err: no handler"
            Log.errorTagged(logTag, errorMessage)
            throw SsiException(errorMessage)
        }

        // A fresh OutboundMessage replaces any earlier one, so values left from a previous
        // exchange are not carried over.
        context.outbound = OutboundMessage()
        return handler.dispatch(context)
            .handle(WaitResponseHandler(message))
            .thenCompose { response ->
                if (response is NullMessage) {
                    // NullMessage means nothing to send, so the chain goes on with an empty string
                    // as the encrypted payload and skips encryption.
                    CompletableFuture.completedFuture("")
                } else {
                    context.outbound!!.apply {
                        // The endpoint comes from the context's connection and is null when none
                        // was set, such as after a connection-protocol message.
                        endpoint = context.connection?.serviceEndpoint
                        payload = response
                    }
                    encryptMessage(context)
                }
            }
            .thenApply {
                // Returns the same outbound object encryptMessage read, now with its encrypted
                // payload filled in.
                context.outbound!!.apply { encPayload = it }
            }
    }

    companion object {
        private const val logTag = "a"

        @JvmStatic
        fun createBasicMessage(
            session: PluginContext,
            connectionId: String,
            content: String
        ): CompletableFuture<OutboundMessage> {
            Log.traceTagged(logTag, "createBasicMessage >>> connectionId: $connectionId, content: $content")
            // The message is built lazily inside encryptAndSend, so it is created only after the
            // connection has been found.
            return encryptAndSend(session, connectionId) {
                completed(BasicMessageV10Message(content))
            }
        }

        fun createCredentialProposal(
            session: PluginContext,
            connectionId: String,
            proposal: CredentialProposal
        ): CompletableFuture<OutboundMessage> {
            Log.traceTagged(logTag, "createCredentialProposal >>> connectionId: $connectionId, proposal: $proposal")
            return encryptAndSend(session, connectionId) {
                CredentialExchangeService(session)
                    .createProposal(
                        connectionId,
                        proposal.proposal,
                        proposal.schemaId,
                        proposal.credDefId,
                        proposal.comment
                    )
            }
        }

        fun createPresentationProposal(
            session: PluginContext,
            connectionId: String,
            proposal: PresentationProposal
        ): CompletableFuture<OutboundMessage> {
            Log.traceTagged(logTag, "createPresentationProposal >>> connectionId: $connectionId, proposal: $proposal")
            return encryptAndSend(session, connectionId) {
                PresentationExchangeManager(session)
                    .createProposal(
                        connectionId,
                        proposal.proposal
                    )
            }
        }

        /**
         * Shared path for the factory methods: find and refresh the connection by id, build the
         * message, record it as payload, then encrypt it for the peer.
         */
        private fun encryptAndSend(
            session: PluginContext,
            connectionId: String,
            createMessage: () -> CompletableFuture<out AgentMessage>
        ): CompletableFuture<OutboundMessage> {
            Log.debugTagged(logTag, "encrypt >>> connectionId: $connectionId, createMessage: fn")
            return ConnectionManager(session).findAndRefreshConnection(connectionId)
                .thenCompose { connection ->
                    if (connection == null) throw SsiException("no connection with id: $connectionId")

                    val outbound = OutboundMessage(
                        endpoint = connection.serviceEndpoint
                    )

                    createMessage().thenApply { message ->
                        Log.infoTagged(logTag, "created new message. type: ${message.type}")
                        // The plain payload is stored before encryption, so the returned
                        // OutboundMessage holds both the plain and the encrypted form.
                        outbound.payload = message
                        message
                    }
                        .thenCompose { message ->
                            val wallet = session.context.container.instances[DidWallet::class.java] as DidWallet

                            MessageCrypto.encrypt(
                                wallet,
                                connection.theirKey!!,
                                connection.myKey!!,
                                message
                            ).thenApply {
                                outbound.apply {
                                    encPayload = it
                                }
                            }
                        }
                }
                .exceptionally(CreateErrorHandler.instance)
        }
    }

    /**
     * Shared as a single stateless instance; parse failures become SsiException, so the decode
     * future fails instead of yielding a message with no type.
     */
    class UnpackMapper : Function<UnpackMessage, InboundMessage> {
        companion object {
            val instance = UnpackMapper()
        }

        override fun apply(
            message: UnpackMessage
        ): InboundMessage {
            val rawJson = message.message
            val agentMessage = try {
                AgentMessage.converter.fromJson(rawJson, AgentMessage::class.java)
                    .apply {
                        // A JSON object that parses but has no type is rejected; the throw is
                        // caught just below and wrapped again, so the final message nests this
                        // one.
                        if (type == null) {
                            val errorMessage =
                                "failed to parse message. rawJson: $rawJson, err: invalid type or id"
                            Log.errorTagged(AgentMessage.TAG, errorMessage)
                            throw SsiException(errorMessage)
                        }
                    }
            } catch (e: Exception) {
                val errorMessage = "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                Log.errorTagged(AgentMessage.TAG, errorMessage)
                throw SsiException(errorMessage)
            }

            return InboundMessage(
                rawJson,
                agentMessage,
                message.senderVerkey,
                listOf(message.recipientVerkeys)
            )
        }
    }

    private class EncryptErrorHandler(private val connection: ConnectionV10Record) : Function<Throwable, Nothing> {
        override fun apply(e: Throwable): Nothing {
            val errorMessage =
                "failed to encrypt message. err: ${e.message}, " +
                        "theirKey: ${connection.theirKey}, myKey: ${connection.myKey}"
            Log.errorTagged(logTag, errorMessage)
            throw SsiException(errorMessage)
        }
    }

    private class CreateErrorHandler : Function<Throwable, Nothing> {
        companion object {
            val instance = CreateErrorHandler()
        }

        override fun apply(e: Throwable): Nothing {
            val errorMessage = "failed to create new message. err: ${e.message}"
            Log.errorTagged(logTag, errorMessage)
            throw SsiException(errorMessage)
        }
    }

    private class ReceiveErrorHandler(private val packet: String) : Function<Throwable, Nothing> {
        override fun apply(e: Throwable): Nothing {
            val errorMessage = "failed to receive packet. err: ${e.message}, packet: $packet"
            Log.errorTagged(logTag, errorMessage)
            // Rethrows e itself, not a new SsiException, unlike the other error handlers here.
            throw e
        }
    }

    private class WaitResponseHandler(
        private val message: AgentMessage
    ) : BiFunction<AgentMessage?, Throwable?, AgentMessage> {

        /**
         * Passes a successful response through unchanged; otherwise it inspects e.cause, since
         * dispatch failures arrive wrapped, and e must be non-null then.
         */
        override fun apply(
            response: AgentMessage?,
            e: Throwable?
        ): AgentMessage {
            return response ?: run {
                when (val cause = e!!.cause) {
                    is RaiseRejectException -> {
                        // The report is threaded to the incoming conversation: the thread's thid
                        // if present, else the incoming message's own id.
                        ProblemReportV04Message(
                            threadId = message.thread?.thid ?: message.id!!,
                            report = cause.report
                        ).apply {
                            Log.warnTagged(logTag, "created new problem report. report: $this")
                        }
                    }
                    is DispatcherException -> {
                        Log.errorTagged(logTag, "failed to wait response. err: ${cause.message}")
                        // Dispatcher errors are logged and turned into NullMessage, so
                        // waitResponse finishes with an empty encrypted payload instead of
                        // failing.
                        NullMessage()
                    }
                    else -> {
                        val errorMessage = "failed to wait response. err: ${e.message}"
                        Log.errorTagged(logTag, errorMessage)
                        // Any other cause fails the future with the original throwable.
                        throw e
                    }
                }
            }
        }
    }
}
