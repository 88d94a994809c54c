/*
 * Returns each message unchanged, and is used to retype a handler's result future.
 */
package app.basicmessage

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

object MessageIdentity : Function<AgentMessage, AgentMessage> {
    override fun apply(message: AgentMessage): AgentMessage {
        return message
    }
}
