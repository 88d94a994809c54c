package app.protocol.handler

import agent.dispatch.DispatchContext
import com.skt.ssi.messaging.AgentMessage
import java.util.concurrent.CompletableFuture

/**
 * Interface for sending outbound messages
 */
interface MessageSender {
    /**
     * Hands an inbound message's content and locale to the app, asynchronously.
     */
    fun sendMessage(
        context: DispatchContext,
        content: String,
        locale: String?
    ): CompletableFuture<out AgentMessage>?
}
