package agent.dispatch

import app.credential.InboundMessage
import app.credential.OutboundMessage
import app.credential.SsiClient
import com.skt.ssi.protocols.connections.ConnectionV10Record

/**
 * DispatchContext
 * Data Model for service, connection and inbound/outbound wrappers
 */
data class DispatchContext(
    val service: SsiClient,
    var connection: ConnectionV10Record?,
    var inbound: InboundMessage?,
    var outbound: OutboundMessage?
)
