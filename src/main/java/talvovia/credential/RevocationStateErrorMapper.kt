/*
 * Always rethrows the failure as an SsiException whose message names the registry and credential
 * revocation ids from the given info.
 */
package talvovia.credential

import com.skt.ssi.talvovia.RevocationInfo
import com.skt.ssi.exceptions.SsiException
import java.util.function.Function

class RevocationStateErrorMapper(private val info: RevocationInfo) : Function<Throwable, Void> {
  override fun apply(throwable: Throwable): Void {
    throw SsiException(
      "failed to create revocation state. revId: ${info.revRegId}, credRevId: ${info.credRevId}",
      throwable
    )
  }
}
