/*
 * Ignores its Void input and packs the five collections it was given into one
 * CredentialInfoForProof, passing the same instances rather than copies. The casts only restore
 * element types and are unchecked: only the collection class is checked at runtime, so a wrong
 * element type shows up only when an element is read.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredentialInfoForProof
import com.skt.ssi.talvovia.RevocationInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Function

class ProofInfoBuilder(
  private val cred: ConcurrentHashMap<*, *>,
  private val schemaIds: CopyOnWriteArrayList<*>,
  private val credDefIds: CopyOnWriteArrayList<*>,
  private val revInfos: CopyOnWriteArrayList<*>,
  private val previews: CopyOnWriteArrayList<*>
) : Function<Void?, CredentialInfoForProof<Any>> {
  @Suppress("UNCHECKED_CAST")
  override fun apply(identity: Void?): CredentialInfoForProof<Any> =
    CredentialInfoForProof(
      cred as ConcurrentHashMap<String, Any>,
      schemaIds as CopyOnWriteArrayList<String>,
      credDefIds as CopyOnWriteArrayList<String>,
      revInfos as CopyOnWriteArrayList<RevocationInfo>,
      previews as CopyOnWriteArrayList<Any>
    )

}
