/*
 * Stores each received schemas JSON string in the shared verification state.
 */
package talvovia.credential

import java.util.function.Consumer

class ValueForwarder(private val state: IndyTalvoviaService.VerifyJsonState) : Consumer<String> {
  override fun accept(schemasJson: String) {
    state.setSchemasJson(schemasJson)
  }

}
