package app.credential

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

/**
 * [Function] that casts a result to [AgentMessage]; a null result is rejected.
 */
object NonNullMessageFunction : Function<Any?, AgentMessage> {
    override fun apply(message: Any?): AgentMessage {
        // This runs inside thenApply, so a failed cast fails the returned future.
        return message as AgentMessage
    }
}
