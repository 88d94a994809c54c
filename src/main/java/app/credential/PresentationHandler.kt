/*
 * Handles the steps of a present-proof v1.0 exchange by combining PresentationExchangeManager
 * calls with application callbacks held in three nullable fields. Three methods return a future of
 * the next outgoing agent message: one verifies a received presentation and then acks it, one
 * selects credentials and builds a presentation for a request, and one creates a presentation
 * request. Two methods return Void futures that pass a problem report or an ack status to
 * proofDispatcher. The callback fields are read only when the asynchronous stage runs, and three
 * of the paths absorb failures caused by RaiseRejectException.
 */
package app.credential

import agent.dispatch.DispatchContext
import app.quatavel.PresentationExchangeManager
import talvovia.credential.IndyTalvoviaService
import app.util.Log
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.exceptions.CredentialNotFoundException
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.InvalidSelectedCredentialException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import java.util.concurrent.CompletableFuture

class PresentationHandler : app.protocol.handler.PresentationHandler {
    /**
     * Read by proposePresentation and sendPresentation when their async stage runs; if null, that
     * stage fails with DispatcherException.
     */
    var requestDispatcher: PresentationRequestHandler? = null
    /**
     * Used by requestPresentation to finish incomplete credential selection and to supply the
     * proof values.
     */
    var credentialSelector: PresentationService? = null
    /**
     * Receives problem reports from acknowledgePresentation and ack statuses from
     * verifyPresentation.
     */
    var proofDispatcher: ProtocolCallbacks? = null
    private val tag = PresentationHandler::class.java.simpleName

    override fun acknowledgePresentation(
        context: DispatchContext,
        manager: PresentationExchangeManager,
        record: PresentationExchangeV10Record
    ): CompletableFuture<Void> {
        Log.debugTagged(tag, "onProblemReported >>> context: $context, manager: $manager, record: $record")

        // Checked before the future is built, so a missing connection or DID throws to the caller
        // instead of failing the future.
        val connection = context.connection ?: throw NullPointerException()
        val did = connection.theirDid ?: throw NullPointerException()

        return CompletableFuture.runAsync {
            // Needs both the error code and its English text; either missing fails the future with
            // NullPointerException.
            val problemReport = ProblemReport((record.error ?: throw NullPointerException()).code, record.error?.en ?: throw NullPointerException())
            val dispatcher = proofDispatcher ?: throw DispatcherException("Dispatcher isn't implemented")
            dispatcher.onProblemReport(did, problemReport)
        }.exceptionally {
            // The throwable here is the CompletionException wrapper, so the original is its cause:
            // a RaiseRejectException is logged and the future completes with null, anything else
            // is rethrown.
            if (it.cause !is RaiseRejectException) {
                throw it
            } else {
                Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
            }

            null
        }
    }

    override fun proposePresentation(
        context: DispatchContext,
        manager: PresentationExchangeManager,
        record: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "onPresentation >>> context: $context, manager: $manager, record: $record")

        val connection = context.connection ?: throw NullPointerException()
        val did = connection.theirDid ?: throw NullPointerException()

        // A rethrown failure skips ProofAckSender, since thenCompose runs only on normal
        // completion.
        return manager.verifyPresentation(record)
            .thenApplyAsync { presentation ->
                val dispatcher = requestDispatcher ?: throw DispatcherException("Dispatcher isn't implemented")
                dispatcher.handlePresentation(did, presentation)
            }
            .exceptionally {
                if (it.cause !is RaiseRejectException) {
                    throw it
                } else {
                    Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
                }

                // Absorbing a RaiseRejectException yields Unit, so the ack is still sent.
                Unit
            }
            .thenCompose(ProofAckSender(record, manager))
    }


    override fun requestPresentation(
        context: DispatchContext,
        manager: PresentationExchangeManager,
        record: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "onPresentationRequested >>> context: $context, manager: $manager, record: $record")

        val ctx = context.service.ledgerService.createPluginContext()
        val talvoviaService = IndyTalvoviaService(ctx)
        // Only the connection is checked up front; a null peer DID fails the chain later with
        // NullPointerException.
        val connection = context.connection ?: throw NullPointerException()

        return manager.findMatchingCredentials(record).thenApplyAsync { matchings ->
            val credentials = talvoviaService.getSelectedCredentials(matchings).toMutableList()
            val done = talvoviaService.isCredentialSelectionDone(matchings, credentials)
            if (!done) {
                // Automatic selection is incomplete: let the holder pick among the colliding credentials
                val failed = talvoviaService.getEmptyCredentials(matchings).toMutableList()
                val dups = talvoviaService.getCollisionCredentials(matchings)
                val selector = credentialSelector ?: throw DispatcherException("Dispatcher isn't implemented")
                // A null answer from the selector fails with DispatcherException below.
                val extra = selector.selectCredentials(connection.theirDid ?: throw NullPointerException(), dups, failed)
                if (extra != null) {
                    if (failed.isNotEmpty()) {
                        // Even when the selector supplies extra picks, any unmatched entry aborts
                        // the chain; the message names the first one's referent and restrictions.
                        val (_, referent, restrictions) = failed[0]
                        throw CredentialNotFoundException("failed to find credential for req. referent: $referent, restrictions: $restrictions")
                    }
                    credentials.addAll(extra)
                    // The lambda throws InvalidSelectedCredentialException itself, replacing the
                    // IllegalStateException from check when the extended list still does not
                    // complete the selection.
                    check(talvoviaService.isCredentialSelectionDone(matchings, credentials)) { throw InvalidSelectedCredentialException() }
                    return@thenApplyAsync credentials
                }

                throw DispatcherException("Dispatcher isn't implemented")
            }
            credentials
        }.thenCompose(ProofBuilder(talvoviaService, record))
            .thenComposeAsync { preview ->
                val selector = credentialSelector ?: throw DispatcherException("Dispatcher isn't implemented")
                // The selector returns the requested credentials and self-attested values as a
                // pair; null fails the chain.
                val (requstedCredentials, selfAttestedValues) = selector.buildPresentationProof(
                    connection.theirDid ?: throw NullPointerException(),
                    preview.requestPreviews,
                    preview.predicatePreviews,
                    preview.selfAttestedPreviews,
                    record.comment
                )
                    ?: throw DispatcherException("Dispatcher isn't implemented")

                // createPresentation takes the self-attested values before the requested
                // credentials, the reverse of the pair's order.
                manager.createPresentation(selfAttestedValues, requstedCredentials, preview.proofContext, record)
            }

    }

    override fun verifyPresentation(
        context: DispatchContext,
        manager: PresentationExchangeManager,
        record: PresentationExchangeV10Record
    ): CompletableFuture<Void> {
        Log.debugTagged(tag, "onPresentationAcked >>> context: $context, manager: $manager, record: $record")

        val connection = context.connection ?: throw NullPointerException()
        val did = connection.theirDid ?: throw NullPointerException()

        return CompletableFuture.runAsync {
            val dispatcher = proofDispatcher ?: throw DispatcherException("Dispatcher isn't implemented")
            // A missing ackStatus fails the future with NullPointerException; RaiseRejectException
            // is absorbed as in acknowledgePresentation.
            dispatcher.onAck(did, record.ackStatus ?: throw NullPointerException())
        }.exceptionally {
            if (it.cause !is RaiseRejectException) {
                throw it
            } else {
                Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
            }

            null
        }
    }

    override fun sendPresentation(
        context: DispatchContext,
        manager: PresentationExchangeManager,
        record: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "onPresentationProposed >>> context: $context, manager: $manager, record: $record")

        val connection = context.connection ?: throw NullPointerException()
        val did = connection.theirDid ?: throw NullPointerException()

        return CompletableFuture.supplyAsync {
            val dispatcher = requestDispatcher ?: throw DispatcherException("Dispatcher isn't implemented")
            // A missing dispatcher or a null request fails the future; otherwise
            // PresentationRequestSender turns the request into an outgoing Request message.
            dispatcher.createPresentationRequest(did) ?: throw DispatcherException("Dispatcher isn't implemented")
        }
            .thenCompose(PresentationRequestSender(manager, record))
    }
}
