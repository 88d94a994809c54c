/*
 * Merges one predicate proof fragment into accumulators owned by the caller. Ids, revocation infos
 * and previews are appended in order, so duplicates are kept. Credential entries go into a map,
 * where a repeated key overwrites the earlier value.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredentialInfoForProof
import com.skt.ssi.api.PredicatePreview
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

class PredicateProofMerger(
  private val schemaIds: CopyOnWriteArrayList<String>,
  private val credDefIds: CopyOnWriteArrayList<String>,
  private val revInfos: CopyOnWriteArrayList<Any>,
  private val previews: ArrayList<PredicatePreview>,
  private val creds: MutableMap<String, Any>
) : Consumer<CredentialInfoForProof<PredicatePreview>> {
  override fun accept(proof: CredentialInfoForProof<PredicatePreview>) {
    schemaIds.addAll(proof.schemaIds)
    credDefIds.addAll(proof.credDefIds)
    revInfos.addAll(proof.revInfos)
    previews.addAll(proof.previews)
    creds.putAll(proof.cred)
  }
}
