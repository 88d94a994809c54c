/*
 * Maps a credential list to its element count; an empty list gives zero.
 */
package talvovia.credential

import com.skt.ssi.api.CredentialInfo
import java.util.function.Function

object CredentialCounter : Function<List<CredentialInfo>, Int> {
  override fun apply(creds: List<CredentialInfo>) = creds.size
}
