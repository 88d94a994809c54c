package talvovia.credential

import com.skt.ssi.talvovia.Identifier
import java.util.function.Consumer

object IdentifierTimestampClearer : Consumer<Identifier> {
  // Identifiers without a revocation registry carry no timestamp.
  override fun accept(identifier: Identifier) {
    // Identifiers that have a registry keep whatever timestamp they already carry.
    if (identifier.revRegId == null) {
      identifier.timestamp = null
    }
  }

}
