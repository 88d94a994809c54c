/*
 * Wraps a list of matching credential ids, together with the key and the referent's name and
 * restrictions, into one MatchedCredentials entry and appends it to the shared list.
 */
package talvovia.credential

import app.indy.credential.CredentialSearch
import com.skt.ssi.talvovia.Referent
import com.skt.ssi.api.MatchedCredentials
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

class MatchedCredentialsCollector(
  private val key: String,
  private val referent: Referent,
  outer: IndyTalvoviaService,
  private val handle: CredentialSearch,
  matchIndex: Int,
  private val matches: CopyOnWriteArrayList<MatchedCredentials>,
  irrelevantList: ArrayList<*>
) : Consumer<List<String>> {

  override fun accept(ids: List<String>) {
    val credName = referent.name
    // Throws NullPointerException when the referent has no restrictions, before anything is added.
    val restrictions = referent.restrictions!!
    val meta = MatchedCredentials(key, credName, restrictions, ids)
    matches.add(meta)
  }

}
