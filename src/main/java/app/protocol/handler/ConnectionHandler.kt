package app.protocol.handler

import agent.dispatch.DispatchContext
import app.connection2.ConnectionHandler2
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.connections.ConnectionV10Record
import java.util.concurrent.CompletableFuture

/**
 * ConnectionHandler
 * Responsible for handling the connection protocol messages.
 */
interface ConnectionHandler {
    /**
     * Handle a new connection request.
     */
    fun handleConnectionRequest(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record): CompletableFuture<out AgentMessage?>?

    /**
     * Handle the counterparty's response to a connection request.
     */
    fun handleConnectionResponse(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>?

    /**
     * Handle a connection acknowledgement.
     */
    fun handleConnectionAck(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>?
}
