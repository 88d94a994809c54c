/*
 * Stores each received revocation states JSON string in the shared verification state.
 */
package talvovia.credential

import java.util.function.Consumer

class UpdateForwarder(private val state: IndyTalvoviaService.VerifyJsonState) : Consumer<String> {
  override fun accept(revStatesJson: String) {
    state.setRevStatesJson(revStatesJson)
  }

}
