/*
 * Chain step that ignores its Unit input and asks the exchange manager to create an Ack for the
 * record.
 */
package app.credential

import app.quatavel.PresentationExchangeManager
import com.skt.ssi.api.AckStatus
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Ack
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import java.util.concurrent.CompletableFuture
import java.util.function.Function

internal class ProofAckSender(
    private val record: PresentationExchangeV10Record,
    private val manager: PresentationExchangeManager
) : Function<Unit, CompletableFuture<Ack>> {

    override fun apply(t: Unit): CompletableFuture<Ack> {
        // The status is read when the step runs: verified true gives AckStatus.Ok, false gives
        // Fail.
        val status = if (record.verified) AckStatus.Ok else AckStatus.Fail
        return manager.createAck(status, record)
    }
}
