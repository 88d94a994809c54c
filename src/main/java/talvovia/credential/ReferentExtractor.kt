/*
 * Maps each match to its credential's referent, in order; empty input gives an empty list.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredsForReqAttrs
import java.util.function.Function

object ReferentExtractor : Function<List<CredsForReqAttrs>, List<String>> {
  override fun apply(creds: List<CredsForReqAttrs>) = creds.map { it.credInfo.referent }
}
