/*
 * Handles an inbound basic message by parsing the raw JSON of the inbound message, checking that
 * it is a BasicMessageV10Message, and passing its content and optional locale to the message
 * dispatcher of the context's service. The dispatcher's future is passed through MessageIdentity,
 * and a RaiseRejectException failure is turned into a NullMessage, so the caller always gets a
 * future back. Failures in parsing or in finding a dispatcher are thrown straight from dispatch,
 * not through the future.
 */
package app.basicmessage

import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.protocols.basic_message.BasicMessageV10Message
import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.util.Log
import java.util.concurrent.CompletableFuture

class BasicMessageHandler : AgentHandler {
    private val tag = BasicMessageHandler::class.java.simpleName

    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "BasicMessageV10Handler >>> context: $context")
        // Throws a NullPointerException when the context carries no inbound message.
        val messageHandler = context.inbound!!
        val dispatchers = context.service.dispatcher
        val message = BasicMessageV10Message.parse(messageHandler.rawJson)

        if (message !is BasicMessageV10Message) {
            val error = "failed to handle message type. type: ${message.type}"
            Log.errorTagged(tag, error)
            throw SsiException(error)
        }

        Log.infoTagged(tag, "received a basic message. message_id: ${message.id}")
        Log.debugTagged(tag, "message: $message")
        val dispatcher = dispatchers.message ?: let {
            throw DispatcherException("Dispatcher isn't implemented")
        }

        // A null locale is passed on when the message has no l10n block, and a null future is
        // treated like a missing dispatcher.
        val handled = dispatcher.sendMessage(context, message.content, message.l10n?.locale)
            ?: throw DispatcherException("Dispatcher isn't implemented")
        return handled.thenApply(MessageIdentity).exceptionally {
            // a rejection is answered with an empty message, any other failure is rethrown
            if (it.cause !is RaiseRejectException) {
                throw it
            }

            Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
            NullMessage()
        }
    }

    fun supportedTypes(): Map<String, AgentHandler> =
        mapOf("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/basicmessage/1.0/message" to this)
}
