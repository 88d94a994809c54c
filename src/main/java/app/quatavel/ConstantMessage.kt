/*
 * Ignores its string input and always returns the message given at construction, cast to
 * non-nullable.
 */
package app.quatavel

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

class ConstantMessage(private val message: AgentMessage?) : Function<String?, AgentMessage> {
    override fun apply(t: String?): AgentMessage {
        return message as AgentMessage
    }
}
