/*
 * A singleton function that casts a nullable AgentMessage to a non-null one, throwing on null.
 */
package app.handler.trustping

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

internal object PingCastFunction : Function<AgentMessage?, AgentMessage> {
    override fun apply(t: AgentMessage?): AgentMessage {
        return t as AgentMessage
    }
}
