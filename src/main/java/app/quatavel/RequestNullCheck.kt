/*
 * Casts an optional agent message to non-nullable and returns it unchanged after a request is
 * dispatched.
 */
package app.quatavel

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

object RequestNullCheck : Function<AgentMessage?, AgentMessage> {
    override fun apply(t: AgentMessage?): AgentMessage {
        return t as AgentMessage
    }
}
