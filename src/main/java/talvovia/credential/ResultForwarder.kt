/*
 * Stores each received credential definitions JSON string in the shared proof state.
 */
package talvovia.credential

import java.util.function.Consumer

class ResultForwarder(private val state: IndyTalvoviaService.ProofJsonState) : Consumer<String> {
  override fun accept(credDefsJson: String) {
    state.setCredDefsJson(credDefsJson)
  }
}
