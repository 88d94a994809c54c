/*
 * Always rethrows the failure wrapped in an SsiException about opening the wallet search handle.
 */
package talvovia.credential

import com.skt.ssi.exceptions.SsiException
import java.util.function.Function

object WalletSearchErrorMapper : Function<Throwable, Void> {
  override fun apply(throwable: Throwable): Void {
    throw SsiException("failed to open wallet search handle", throwable)
  }
}
