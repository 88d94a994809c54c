/*
 * Builds the requested credentials from the self-attested previews, the requested predicates and
 * the self-attested values. It serializes them with Gson and stores the JSON in the shared proof
 * state.
 */
package talvovia.credential

import com.google.gson.Gson
import com.skt.ssi.talvovia.RequestedCredentials
import com.skt.ssi.api.SelfAttestedPreview
import java.util.function.Consumer

class RequestedCredentialsSerializer(
  private val state: IndyTalvoviaService.ProofJsonState,
  private val previews: List<SelfAttestedPreview>,
  private val requestedPredicates: Map<String, Any>,
  private val selfAttested: Map<String, Any>
) : Consumer<Void?> {
  override fun accept(v: Void?) {
    val gson = Gson()
    // Every self-attested referent starts with an empty value.
    val referents: Map<String, String> =
      previews.map { it.referent to "" }.toMap().toMutableMap()
    // Duplicate referents in the previews collapse into one map entry before serialization.
    val credentials = RequestedCredentials(
      referents,
      requestedPredicates,
      selfAttested
    )
    val serial = gson.toJson(credentials)
    state.setReqCredsJson(serial)
  }
}
