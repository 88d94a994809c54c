/*
 * Chain step that takes the PresentationRequest produced earlier and asks the exchange manager to
 * create a Request message for the record's connection, passing the record along.
 */
package app.credential

import app.quatavel.PresentationExchangeManager
import com.skt.ssi.api.PresentationRequest
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Request
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import java.util.concurrent.CompletableFuture
import java.util.function.Function

internal class PresentationRequestSender(
    private val manager: PresentationExchangeManager,
    private val record: PresentationExchangeV10Record
) : Function<PresentationRequest, CompletableFuture<Request>> {

    override fun apply(t: PresentationRequest): CompletableFuture<Request> {
        // A null connectionId throws here, failing the composed future.
        return manager.createRequest(record.connectionId ?: throw NullPointerException(), t, record)
    }
}
