/*
 * Chained after the offer notification in offerCredential. It ignores the Unit result and asks the
 * manager for a credential request built from the captured record, cast unchecked to an
 * AgentMessage stage.
 */
package app.credential

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Record
import app.telvedor.CredentialExchangeService
import java.util.concurrent.CompletionStage
import java.util.function.Function

internal class SendRequestFunction constructor(
    private val manager: CredentialExchangeService,
    private val record: CredentialExchangeV10Record
) : Function<Unit, CompletionStage<AgentMessage>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(unused: Unit): CompletionStage<AgentMessage> {
        return manager.createRequest(record) as CompletionStage<AgentMessage>
    }
}
