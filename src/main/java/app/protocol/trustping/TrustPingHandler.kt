package app.protocol.trustping

import agent.dispatch.DispatchContext
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message
import java.util.concurrent.CompletableFuture

/**
 * Handles incoming Trust Ping messages.
 */
interface TrustPingHandler {

    /**
     * Handle a received "ping" message.
     */
    fun handlePing(
        context: DispatchContext,
        ping: TrustPingV10Message.Ping
    ): CompletableFuture<out AgentMessage?>?

    /**
     * Handle a received "pong" message.
     */
    fun handlePong(
        context: DispatchContext,
        pong: TrustPingV10Message.Pong
    ): CompletableFuture<out AgentMessage?>?
}
