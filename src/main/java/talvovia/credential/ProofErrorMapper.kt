/*
 * Always rethrows the failure wrapped in an SsiException, so it never returns a Void.
 */
package talvovia.credential

import com.skt.ssi.exceptions.SsiException
import java.util.function.Function

object ProofErrorMapper : Function<Throwable, Void> {
  override fun apply(throwable: Throwable): Void {
    throw SsiException("failed to create proof", throwable)
  }
}
