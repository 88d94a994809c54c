/*
 * Turns each credential that matches one requested attribute into proof inputs. accept stores
 * request details under the collector's key, then appends the credential's schema id, credential
 * definition id, revocation info and a request preview to collections shared with the caller, and
 * returns nothing. The details map holds one entry per key, so a second credential for the same
 * key replaces the first one's details while the lists keep both.
 */
package talvovia.credential

import com.skt.ssi.talvovia.AttributeReferent
import com.skt.ssi.talvovia.CredentialInfoRaw
import com.skt.ssi.talvovia.NonRevoked
import com.skt.ssi.talvovia.RequestAttributesDetails
import com.skt.ssi.talvovia.RevocationInfo
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

class AttributeInfoCollector(
  private val attribute: AttributeReferent,
  private val key: String,
  private val requestReferent: String,
  private val outer: IndyTalvoviaService,
  private val extras: Map<*, *>,
  private val requestDetails: ConcurrentHashMap<String, RequestAttributesDetails>,
  private val schemaIds: CopyOnWriteArrayList<String>,
  private val credDefIds: CopyOnWriteArrayList<String>,
  private val revInfos: CopyOnWriteArrayList<RevocationInfo>,
  private val previews: CopyOnWriteArrayList<Any>,
  irrelevantList: ArrayList<*>
) : Consumer<CredentialInfoRaw> {
  override fun accept(credInfo: CredentialInfoRaw) {
    val referent = credInfo.referent
    // A null concealable counts as false, so the attribute is then revealed.
    val revealed = !(attribute.concealable ?: false)
    // Only revocable credentials get a non-revocation upper bound.
    val nonRevoked = if (accessIsRevocable(
        outer,
        credInfo
      )
    ) (attribute.nonRevoked ?: NonRevoked()).to else null
    val details = RequestAttributesDetails(
      referent,
      revealed,
      nonRevoked
    )
    requestDetails[key] = details
    schemaIds.add(credInfo.schemaId)
    credDefIds.add(credInfo.credDefId)
    revInfos.add(RevocationInfo(credInfo.revRegId, credInfo.credRevId, attribute.nonRevoked))
    previews.add(
      accessCreateRequestPreview(
        outer,
        credInfo,
        key,
        attribute.name,
        attribute.concealable ?: false,
        requestReferent
      )
    )
  }

}
