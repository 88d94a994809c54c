/*
 * Retypes a nullable request result to AgentMessage; a null value fails the cast, and so fails the
 * future.
 */
package app.connection2

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

object RequestIdentity : Function<AgentMessage?, AgentMessage> {
    override fun apply(message: AgentMessage?): AgentMessage {
        return message as AgentMessage
    }
}
