/*
 * Ignores its Void input and builds a ProofPreview from the three preview lists and a
 * ProofContext. The context reads the schemas, proof, credential definitions and revocation states
 * JSON from the shared proof state when apply runs. Values set after that are not seen.
 */
package talvovia.credential

import com.skt.ssi.api.PredicatePreview
import com.skt.ssi.api.ProofContext
import com.skt.ssi.api.ProofPreview
import com.skt.ssi.api.RequestPreview
import com.skt.ssi.api.SelfAttestedPreview
import java.util.ArrayList
import java.util.function.Function

class ProofPreviewBuilder(
  val selfAttested: List<*>,
  val requestPreviews: ArrayList<*>,
  val predicatePreviews: ArrayList<*>,
  private val state: IndyTalvoviaService.ProofJsonState
) : Function<Void?, ProofPreview> {

  @Suppress("UNCHECKED_CAST")
  override fun apply(v: Void?) = ProofPreview(
    selfAttested as List<SelfAttestedPreview>,
    requestPreviews as ArrayList<RequestPreview>,
    predicatePreviews as ArrayList<PredicatePreview>,
    ProofContext(
      state.getSchemasJson(),
      state.getProofJson(),
      state.getCredDefsJson(),
      state.getRevStatesJson()
    )
  )
}
