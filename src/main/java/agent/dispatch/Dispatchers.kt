package agent.dispatch

import app.credential.MessageSender as DebugSender
import app.handler.api.ProtocolHandler
import app.handler.spi.ProtocolListener
import app.protocol.handler.ConnectionHandler
import app.protocol.handler.CredentialHandler
import app.protocol.handler.MessageSender
import app.protocol.handler.PresentationHandler
import app.protocol.handler.ProblemReportHandler
import app.protocol.marker.ProtocolMarker
import app.protocol.trustping.TrustPingHandler

/**
 * Dispatchers
 * Data Model for protocol handlers
 */
data class Dispatchers(
    var connection: ConnectionHandler? = null,
    var credential: CredentialHandler? = null,
    var presentation: PresentationHandler? = null,
    var credentialExchangeV20: ProtocolMarker? = null,
    var V20PresExDetailIndy: ProtocolListener? = null,
    var V20PresExDetailDif: ProtocolHandler? = null,
    var message: MessageSender? = null,
    var ping: TrustPingHandler? = null,
    var notifier: ProblemReportHandler? = null,
    var debug: DebugSender? = null
)
