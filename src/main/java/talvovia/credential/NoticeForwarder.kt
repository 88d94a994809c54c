/*
 * Stores each received credential definitions JSON string in the shared verification state.
 */
package talvovia.credential

import java.util.function.Consumer

class NoticeForwarder(private val state: IndyTalvoviaService.VerifyJsonState) : Consumer<String> {
  override fun accept(credDefsJson: String) {
    state.setCredDefsJson(credDefsJson)
  }
}
