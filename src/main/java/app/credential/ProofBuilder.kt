/*
 * Chain step that turns the credentials chosen for a proof into a ProofPreview by passing them,
 * with the record's presentation request, to the Talvovia service.
 */
package app.credential

import talvovia.credential.IndyTalvoviaService
import com.skt.ssi.api.ProofPreview
import com.skt.ssi.api.SelectedCredential
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import java.util.concurrent.CompletableFuture
import java.util.function.Function

internal class ProofBuilder(
    private val talvoviaService: IndyTalvoviaService,
    private val record: PresentationExchangeV10Record
) : Function<List<SelectedCredential>, CompletableFuture<ProofPreview>> {

    override fun apply(t: List<SelectedCredential>): CompletableFuture<ProofPreview> {
        // A record without a presentation request throws NullPointerException, failing the
        // composed future.
        return talvoviaService.createRequestedCredentials(record.presentationRequest ?: throw NullPointerException(), t)
    }
}
