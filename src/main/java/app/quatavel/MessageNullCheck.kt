/*
 * Passes an optional agent message through unchanged, casting it to the non-nullable type.
 */
package app.quatavel

import com.skt.ssi.messaging.AgentMessage
import java.util.function.Function

object MessageNullCheck : Function<AgentMessage?, AgentMessage> {
    override fun apply(t: AgentMessage?): AgentMessage {
        return t as AgentMessage
    }
}
