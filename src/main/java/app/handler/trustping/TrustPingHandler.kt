/*
 * Handles trust ping and ping response messages from a connected peer. dispatch rejects a context
 * without a connection, parses the raw JSON and branches on the parsed type. Pings go to the ping
 * dispatcher if one exists; otherwise a Pong or NullMessage reply is built locally. Pongs go to
 * the same dispatcher or complete with a NullMessage. Both branches map their futures through a
 * cast function, so the declared AgentMessage result type holds.
 */
package app.handler.trustping

import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.util.Log
import app.util.completed
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message.Ping
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message.Pong
import java.util.concurrent.CompletableFuture

class TrustPingHandler : AgentHandler {

    private val tag: String = TrustPingHandler::class.java.simpleName

    /**
     * A new map is built on every read, and both message types route to this same instance.
     */
    val handlers: Map<String, AgentHandler>
        get() =
            mapOf<String, AgentHandler>(
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping_response" to this
            )


    /**
     * Receive ping and ping_response protocol messages.
     * It responds to ping with ping_response according to the Trust Ping protocol.
     *
     * @param   context The context regarding the current request.
     *
     * @return  The result of dispatching an incoming message.
     *
     * @throws  SsiException   If there is no connection or the message type isn't handled.
     */
    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "invoke >>> context: $context")

        // Throws if the context has no inbound message.
        val inbound = context.inbound!!
        val dispatchers = context.service.dispatcher

        // The connection check runs before parsing, so a request with no connection fails even if
        // its JSON is valid.
        if (context.connection == null) {
            val errorMessage = "failed to handle a ping message. err: no connection"

            Log.warnTagged(tag, errorMessage)
            throw SsiException(errorMessage)
        }

        val msg = TrustPingV10Message.parse(inbound.rawJson)

        return when (msg) {
            is Ping -> {
                Log.infoTagged(tag, "received a ping.")

                val futureResponse =
                    dispatchers.ping?.handlePing(context, msg)
                        ?: completed(
                            if (msg.Requested != false) {
                                // A reply is built unless Requested is explicitly false, so a null
                                // Requested still yields a Pong; the ping's id must be non-null.
                                Pong(msg.id!!)
                            } else {
                                // An empty message means no reply is sent back for this ping.
                                NullMessage()
                            }
                        )

                // Casting here is needed because the dispatcher's future and the locally completed
                // one may have different element types.
                futureResponse.thenApply(PingCastFunction)
            }

            is Pong -> {
                Log.infoTagged(tag, "received a pong.")
                Log.debugTagged(tag, "message: $msg")

                (dispatchers.ping?.handlePong(context, msg)
                    ?: completed(NullMessage()))
                    .thenApply(PongCastFunction)
            }

            else -> {
                // Reached when parse yields neither a Ping nor a Pong.
                val errorMessage = "failed to handle message type. type: ${msg.type}"

                Log.errorTagged(tag, errorMessage)
                throw SsiException(errorMessage)
            }
        }
    }
}
