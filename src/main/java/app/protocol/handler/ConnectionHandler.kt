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
     * Handle the counterparty's response to a connection request.
     */
    fun onConnectionResponded(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record): CompletableFuture<out AgentMessage?>?

    /**
     * Handle a new connection request.
     */
    fun onConnectionRequested(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>?

    /**
     * Handle a received connection invitation.
     */
    fun onConnectionInvited(
        context: DispatchContext,
        connectionHandler: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>?
}
