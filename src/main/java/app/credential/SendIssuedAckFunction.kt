/*
 * Chained after the credential-received notification in telveDor. It ignores that Unit result and
 * asks the manager for an Ok ack on the captured record. The manager's future is cast unchecked to
 * an AgentMessage stage.
 */
package app.credential

import com.skt.ssi.api.AckStatus
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Record
import app.telvedor.CredentialExchangeService
import java.util.concurrent.CompletionStage
import java.util.function.Function

internal class SendIssuedAckFunction(
    private val manager: CredentialExchangeService,
    private val record: CredentialExchangeV10Record
) : Function<Unit, CompletionStage<AgentMessage>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(unused: Unit): CompletionStage<AgentMessage> {
        return manager.createAck(
            AckStatus.Ok,
            record
        ) as CompletionStage<AgentMessage>
    }
}
