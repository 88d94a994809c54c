package agent.dispatch

import com.skt.ssi.messaging.AgentMessage
import java.util.concurrent.CompletableFuture

/** AgentHandler
 * Interface for Protocol Handlers
 */
interface AgentHandler {
    /**
     * The out projection lets implementations return any AgentMessage subtype.
     */
    fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage>
}
