package app.protocol.handler

import agent.dispatch.DispatchContext
import com.skt.ssi.messaging.AgentMessage
import java.util.concurrent.CompletableFuture

/**
 * Interface for sending outbound messages
 */
interface MessageSender {
    /**
     * Sends the message string over the connection named by connectionId, asynchronously.
     */
    fun sendMessage(
        context: DispatchContext,
        connectionId: String,
        message: String
    ): CompletableFuture<out AgentMessage>
}
