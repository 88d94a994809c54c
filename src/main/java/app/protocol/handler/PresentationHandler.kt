package app.protocol.handler

import agent.dispatch.DispatchContext
import app.quatavel.PresentationExchangeManager
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import java.util.concurrent.CompletableFuture

/**
 * PresentationHandler
 * Handles presentation exchange messages.
 */
interface PresentationHandler {

    /**
     * Handle presentation acknowledgment message.
     */
    fun acknowledgePresentation(
        context: DispatchContext,
        presentationExchangeManager: PresentationExchangeManager,
        presentation: PresentationExchangeV10Record
    ): CompletableFuture<Void>

    /**
     * Handle proposal for presentation.
     */
    fun proposePresentation(
        context: DispatchContext,
        presentationExchangeManager: PresentationExchangeManager,
        presentation: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage>?

    /**
     * Handle presentation request.
     */
    fun requestPresentation(
        context: DispatchContext,
        presentationExchangeManager: PresentationExchangeManager,
        presentation: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage>?

    /**
     * Verify presentation proof.
     */
    fun verifyPresentation(
        context: DispatchContext,
        presentationExchangeManager: PresentationExchangeManager,
        presentation: PresentationExchangeV10Record
    ): CompletableFuture<Void>?

    /**
     * Send presentation (outbound).
     */
    fun sendPresentation(
        context: DispatchContext,
        presentationExchangeManager: PresentationExchangeManager,
        presentation: PresentationExchangeV10Record
    ): CompletableFuture<out AgentMessage>
}
