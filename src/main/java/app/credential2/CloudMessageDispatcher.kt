/*
 * Handles each outgoing message by logging it and passing only its content string to an optional
 * listener; no transport happens here and the protocol argument is unused.
 */
package app.credential2

import agent.dispatch.DispatchContext
import android.util.Log
import app.protocol.handler.MessageSender
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import java.util.concurrent.CompletableFuture

class CloudMessageDispatcher : MessageSender {

    var messageListener: ((String) -> Unit)? = null

    override fun sendMessage(context: DispatchContext, content: String, protocol: String?): CompletableFuture<out AgentMessage> {
        Log.d(TAG, "+ onMessageReceived():\ndid= $context\nmessage= $content")

        // The listener runs synchronously on the caller's thread before the already completed
        // future is returned.
        messageListener?.invoke(content)

        return CompletableFuture.completedFuture(NullMessage())
    }

    companion object {
        val TAG = CloudMessageDispatcher::class.java.simpleName
    }
}
