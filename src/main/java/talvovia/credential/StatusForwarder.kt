/*
 * Stores each received proof JSON string in the shared proof state.
 */
package talvovia.credential

import java.util.function.Consumer

class StatusForwarder(private val state: IndyTalvoviaService.ProofJsonState) : Consumer<String> {
  override fun accept(proofJson: String) {
    state.setProofJson(proofJson)
  }
}
