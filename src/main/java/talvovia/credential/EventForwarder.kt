/*
 * Stores each received proof JSON string in the shared verification state.
 */
package talvovia.credential

import java.util.function.Consumer

class EventForwarder(private val state: IndyTalvoviaService.VerifyJsonState) : Consumer<String> {
  override fun accept(proofJson: String) {
    state.setProofJson(proofJson)
  }
}
