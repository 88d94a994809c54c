/*
 * Stores each received schemas JSON string in the shared proof state.
 */
package talvovia.credential

import java.util.function.Consumer

class ProgressForwarder(private val state: IndyTalvoviaService.ProofJsonState) : Consumer<String> {
  override fun accept(schemasJson: String) {
    state.setSchemasJson(schemasJson)
  }
}
