/*
 * Passes the given future through unchanged, for use wherever a function from a
 * matched-credentials future to another is required.
 */
package talvovia.credential

import com.skt.ssi.api.MatchedCredentials
import java.util.concurrent.CompletableFuture
import java.util.function.Function

object FutureIdentity :
  Function<CompletableFuture<List<MatchedCredentials>>,
    CompletableFuture<List<MatchedCredentials>>> {

  override fun apply(identity: CompletableFuture<List<MatchedCredentials>>): CompletableFuture<List<MatchedCredentials>> =
    identity
}
