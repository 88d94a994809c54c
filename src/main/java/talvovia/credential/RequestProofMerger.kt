/*
 * Merges one attribute request proof fragment into caller-owned accumulators, the same way as the
 * predicate merger. Lists are appended in order and keep duplicates. Credential entries are put
 * into a map, where a repeated key overwrites the earlier value.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredentialInfoForProof
import com.skt.ssi.api.RequestPreview
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

class RequestProofMerger(
  private val schemaIds: CopyOnWriteArrayList<String>,
  private val credDefIds: CopyOnWriteArrayList<String>,
  private val revInfos: CopyOnWriteArrayList<Any>,
  private val previews: ArrayList<RequestPreview>,
  private val creds: MutableMap<String, Any>
) : Consumer<CredentialInfoForProof<RequestPreview>> {
  override fun accept(proof: CredentialInfoForProof<RequestPreview>) {
    schemaIds.addAll(proof.schemaIds)
    credDefIds.addAll(proof.credDefIds)
    revInfos.addAll(proof.revInfos)
    previews.addAll(proof.previews)
    creds.putAll(proof.cred)
  }
}
