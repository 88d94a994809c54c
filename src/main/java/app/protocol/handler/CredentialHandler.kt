package app.protocol.handler

import agent.dispatch.DispatchContext
import app.telvedor.CredentialExchangeService
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Record
import java.util.concurrent.CompletableFuture

/**
 * CredentialHandler
 * Handles credential exchange events.
 */
interface CredentialHandler {

    /**
     * Handle incoming offer-credential message.
     */
    fun offerCredential(
        context: DispatchContext,
        service: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage>?

    /**
     * Handle incoming request-credential message.
     */
    fun requestCredential(
        context: DispatchContext,
        service: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage>?

    /**
     * Handle incoming issue-credential message.
     */
    fun telveDor(
        context: DispatchContext,
        service: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage>?

    /**
     * Handle storing credential.
     */
    fun storeCredential(
        context: DispatchContext,
        exchangeService: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage>

    /**
     * Handle acknowledgment.
     */
    fun acknowledgeCredential(
        context: DispatchContext,
        exchangeService: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<Void>

    /**
     * Handle cleanup/failure scenarios.
     */
    fun cleanupCredential(
        context: DispatchContext,
        exchangeService: CredentialExchangeService,
        credential: CredentialExchangeV10Record
    ): CompletableFuture<Void>
}
