package talvovia.credential

import com.example.wallet.anoncreds.getRestrictedAttributes
import app.indy.credential.CredentialSearch
import com.skt.ssi.talvovia.ProofRequest
import com.skt.ssi.api.MatchedCredentials
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction

/**
 * Each apply appends to the constructor's matches list, so repeated calls accumulate. The returned
 * list is a copy taken after closing. If either search fails, the close still runs and the
 * failure is passed on.
 */
class CredentialMatchFunction(
  private val outer: IndyTalvoviaService,
  private val request: ProofRequest,
  private val matches: ArrayList<MatchedCredentials>
) : BiFunction<Int, CredentialSearch, CompletableFuture<List<MatchedCredentials>>> {


  // Searches attributes, then predicates, then closes the search handle.
  override fun apply(matchIndex: Int, handle: CredentialSearch): CompletableFuture<List<MatchedCredentials>> =
    accessSearchRequestedCreds(outer, handle, matchIndex, getRestrictedAttributes(request)).thenAccept(
      matches::addAll
    ).thenCompose { accessSearchRequestedCreds(outer, handle, matchIndex, request.requestedPredicates) }
      .thenAccept(matches::addAll)
      .handle { _, e -> e }
      .thenCompose { e -> accessCloseHandle(outer, handle).thenApply { if (e != null) throw e; matches.toList() } }

}
