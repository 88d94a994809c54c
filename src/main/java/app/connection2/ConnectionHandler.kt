/*
 * Routes an inbound connection-protocol message by its parsed class. An invitation, request or
 * response is first recorded through ConnectionHandler2, and the resulting record is stored in
 * context.connection. Only then is the matching callback of the service's connection dispatcher
 * called with the context, the manager and the record. The dispatcher's future is retyped through
 * the matching identity function and becomes the result. A missing dispatcher, or a null future
 * from it, raises DispatcherException inside thenCompose, so it fails the returned future instead
 * of being thrown from dispatch. Unknown types and a missing sender key are thrown at once.
 */
package app.connection2

import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.connections.ConnectionV10Message
import com.skt.ssi.protocols.connections.ConnectionV10Message.Invitation
import com.skt.ssi.protocols.connections.ConnectionV10Message.Request
import com.skt.ssi.protocols.connections.ConnectionV10Message.Response
import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.plugin.profile.PluginContext
import app.util.Log
import java.util.concurrent.CompletableFuture

class ConnectionHandler(session: PluginContext) : AgentHandler {
    private val tag = ConnectionHandler::class.java.simpleName

    /**
     * There is one manager per handler, and the same instance is passed to each dispatcher
     * callback, so every callback works with the manager that stored its record.
     */
    private val manager = ConnectionHandler2(session)

    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "invoke >>> context: $context")
        val messageHandler = context.inbound!!
        val dispatchers = context.service.dispatcher
        val message = ConnectionV10Message.parseMessage(messageHandler.rawJson)

        return when (message) {
            is Invitation -> {
                Log.infoTagged(tag, "received a connection invitation.")
                manager.receiveInvitation(message).thenCompose { record ->
                    Log.debugTagged(tag, "onConnectionInvited >>> record: $record")
                    // Set before the dispatcher runs, so the callback sees the new record through
                    // the context.
                    context.connection = record
                    val dispatcher = dispatchers.connection ?: let {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }

                    val handled = dispatcher.onConnectionInvited(context, manager, record)
                    if (handled != null) {
                        // thenApply never returns null, so a non-null handled future always
                        // returns here, and the throw below is reached only when handled is null.
                        handled.thenApply(InvitationIdentity)?.let { return@thenCompose it }
                    }

                    throw DispatcherException("Dispatcher isn't implemented")
                }
            }

            is Request -> {
                Log.infoTagged(tag, "received a connection request. message_id: ${message.id}")
                // A request is not processed without the sender's key, and this check runs before
                // any future is created.
                val senderKey = messageHandler.senderKey ?: let {
                    throw SsiException("no sender key")
                }

                manager.receiveRequest(message, senderKey, messageHandler.recipientKeys)
                    .thenCompose { record ->
                        Log.debugTagged(tag, "onCredentialRequested >>> record: $record")
                        context.connection = record
                        val dispatcher = dispatchers.connection ?: let {
                            throw DispatcherException("Dispatcher isn't implemented")
                        }

                        val handled = dispatcher.onConnectionRequested(context, manager, record)
                        if (handled != null) {
                            handled.thenApply(RequestIdentity)?.let { return@thenCompose it }
                        }

                        throw DispatcherException("Dispatcher isn't implemented")
                    }
            }

            is Response -> {
                Log.infoTagged(tag, "received a connection response. thread_id: ${message.thread?.thid}")
                // Unlike a request, a response needs only the recipient keys, not the sender key.
                manager.receiveResponse(message, messageHandler.recipientKeys)
                    .thenCompose { record ->
                        context.connection = record
                        val dispatcher = dispatchers.connection ?: let {
                            throw DispatcherException("Dispatcher isn't implemented")
                        }

                        val handled = dispatcher.onConnectionResponded(context, manager, record)
                        if (handled != null) {
                            handled.thenApply(ResponseIdentity)?.let { return@thenCompose it }
                        }

                        throw DispatcherException("Dispatcher isn't implemented")
                    }
            }

            else -> {
                val error = "failed to handle message type. type: ${message.type}"
                Log.errorTagged(tag, error)
                throw SsiException(error)
            }
        }
    }

    /**
     * Four type URIs, including the out-of-band invitation, all map to this one handler, which
     * then branches on the parsed message class.
     */
    fun supportedTypes(): Map<String, AgentHandler> =
        mapOf(
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/invitation" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/out-of-band/1.0/invitation" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/request" to this,
            "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/response" to this
        )
}
