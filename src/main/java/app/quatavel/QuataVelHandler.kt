/*
 * Parses each inbound present-proof 1.0 message, advances its exchange record through a
 * PresentationExchangeManager, then hands the record to the context's presentation dispatcher,
 * whose future becomes the reply. The presentation and ack branches also settle the proof through
 * ProofCredentialService: as Verifier once the dispatcher returns an ack, and as Holder after the
 * record is deleted from storage. A failed future becomes a problem Report only when the
 * connection has a service endpoint and the cause is a RaiseRejectException; otherwise the error
 * is rethrown. getHandlers routes five message type strings to this one instance.
 */
package app.quatavel

import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.credential.SsiSdk
import app.credential.proof.ProofCredentialService
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import com.skt.ssi.api.AckStatus
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.Thread
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message
import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementTxnType
import java.util.concurrent.CompletableFuture

/**
 * Handles present-proof 1.0 messages.
 */
class QuataVelHandler(val session: PluginContext) : AgentHandler {
    private val TAG = QuataVelHandler::class.java.simpleName
    /**
     * Used only to settle proofs in the presentation and ack branches.
     */
    private val verifier = ProofCredentialService(session)
    /**
     * Looked up in the session container by class key; the cast throws at construction if no
     * RecordStorage is registered, and the instance is used only to delete records in the ack
     * branch.
     */
    private val storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage

    /**
     * Errors thrown directly inside the when branches (expired connection, unknown type) leave
     * this method before handle is attached, so they reach the caller as exceptions rather than as
     * a failed future. Errors thrown inside thenCompose lambdas fail the future and reach handle,
     * usually wrapped so the real exception is e.cause.
     */
    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(TAG, "invoke >>> context: $context")

        // Both inbound and connection must be non-null here; the !! operator throws otherwise.
        val message = context.inbound!!
        val dispatchers = context.service.dispatcher
        val connection = context.connection!!
        // A new manager is created per message and the same instance is passed to whichever
        // dispatcher method runs.
        val manager = PresentationExchangeManager(session)
        val result = PresentationExchangeV10Message.parse(message.rawJson)

        return when (result) {
            is PresentationExchangeV10Message.Proposal -> {
                Log.infoTagged(TAG, "received a presentation proposal. thread_id: ${result.id}")
                // verify connection expiration.
                val timeoutInSecond = SsiSdk.config.service.sessionExpiration / 1000
                // The configured expiration is divided by 1000, so 300000 becomes 300 seconds;
                // only proposals are checked for expiry.
                if (connection.isExpired(timeoutInSecond)) {
                    val errorMessage = "failed to handle message. timeoutInSecond: $timeoutInSecond, connection: $connection, err: expired connection"
                    Log.warnTagged(TAG, errorMessage)
                    throw SsiException(errorMessage)
                }
                // process a proposal.
                manager.receiveProposal(connection.id!!, result).thenCompose { record ->
                    dispatchers.presentation?.sendPresentation(context, manager, record)
                            ?.thenApply(MessageNullCheck)
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                }
            }
            is PresentationExchangeV10Message.Request -> {
                Log.infoTagged(TAG, "received a presentation request. thread_id: ${result.thread?.thid}")
                // If no presentation dispatcher exists, the elvis throws inside thenCompose,
                // failing the future with DispatcherException, which handle then rethrows.
                manager.receiveRequest(connection.id!!, result).thenCompose { record ->
                    dispatchers.presentation?.requestPresentation(context, manager, record)
                            ?.thenApply(RequestNullCheck)
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                }
            }
            is PresentationExchangeV10Message.Presentation -> {
                Log.infoTagged(TAG, "received a presentation. thread_id: ${result.thread?.thid}")
                manager.receivePresentation(result).thenCompose { record ->
                    val dispatcher = dispatchers.presentation
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                    // The dispatcher's reply is cast to Ack and its status decides the settlement
                    // result: Ok gives Success, anything else Failure. ConstantMessage discards
                    // the settlement value and returns that ack as the reply.
                    dispatcher.proposePresentation(context, manager, record)
                            ?.thenCompose { ack ->
                                verifier.settleProof(connection.myDid!!,
                                        record.threadId!!,
                                        SettlementTxnType.Verify,
                                        SettlementRole.Verifier,
                                        if ((ack as PresentationExchangeV10Message.Ack).status == AckStatus.Ok.value) SettlementResult.Success else SettlementResult.Failure,
                                        connection.myDid!!,
                                        connection.theirDid!!,
                                        record.presentationRequest!!,
                                        record.presentation!!)
                                        .thenApply(ConstantMessage(ack))
                            }
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                }
            }
            is PresentationExchangeV10Message.Ack -> {
                Log.infoTagged(TAG, "received a presentation ack. thread_id: ${result.thread?.thid}")
                manager.receiveAck(result).thenCompose { record ->
                    val dispatcher = dispatchers.presentation
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                    // The record is deleted before settling, so settlement reads fields from the
                    // in-memory record. Here the role is Holder, the result comes from
                    // record.ackStatus, and the two DIDs are passed in the opposite order to the
                    // presentation branch.
                    dispatcher.verifyPresentation(context, manager, record)
                            // delete the exchange record.
                            ?.thenCompose { record.delete(storage) }
                            ?.thenCompose { it ->
                                // settle.
                                verifier.settleProof(connection.myDid!!,
                                        record.threadId!!,
                                        SettlementTxnType.Verify,
                                        SettlementRole.Holder,
                                        if (record.ackStatus == AckStatus.Ok) SettlementResult.Success else SettlementResult.Failure,
                                        connection.theirDid!!, // swap.
                                        connection.myDid!!,
                                        record.presentationRequest!!,
                                        record.presentation!!)
                            }
                            ?.thenApply(NullMessageFactory)
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                }
            }
            is PresentationExchangeV10Message.Report -> {
                Log.infoTagged(TAG, "received a report. thread_id: ${result.thread?.thid}")
                manager.receiveReport(result).thenCompose { record ->
                    Log.debugTagged(TAG, "onProblemReported >>> record: $record")
                    val dispatcher = dispatchers.presentation
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                    // The acknowledgement future carries no value, so NullReplyFactory turns it
                    // into a NullMessage reply.
                    dispatcher.acknowledgePresentation(context, manager, record)?.thenApply(NullReplyFactory)
                            ?: throw DispatcherException("Dispatcher isn't implemented")
                }
            }
            else -> {
                // Any other parsed type is rejected synchronously, so no report is sent back.
                val errorMessage = "failed to handle message type. type: ${result.type}"
                Log.errorTagged(TAG, errorMessage)
                throw SsiException(errorMessage)
            }
        }.handle { reply, e ->
            reply ?: if (connection.serviceEndpoint != null) {
                (e.cause as? RaiseRejectException)?.let {
                    // A non-null reply passes straight through. Otherwise the report copies the
                    // rejection's code and description and is threaded to the incoming thid, or to
                    // the message's own id when it has no thread, so a proposal with id "p1" and
                    // no thread gets a report on thread "p1".
                    PresentationExchangeV10Message.Report(Description(it.report.code, it.report.desc)).apply {
                        thread = Thread(result.thread?.thid ?: result.id!!)
                    }
                } ?: throw e
            } else throw e
        }
    }

    /**
     * All five type strings map to this handler, so every present-proof message enters dispatch
     * and is told apart only by the parsed subtype.
     */
    fun getHandlers(): Map<String, AgentHandler> = mapOf(
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/propose-presentation" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/request-presentation" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/presentation" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/ack" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/problem-report" to this
    )
}
