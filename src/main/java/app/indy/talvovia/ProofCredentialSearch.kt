/*
 * Wraps an SDK CredentialsSearchForProofReq to fit the app's CredentialSearch interface. An
 * instance built without a search, as IndyServices builds it, works only as a factory:
 * openCredentialsSearchForProofReq opens a new SDK search and returns it wrapped in a fresh
 * instance.
 */
package app.indy.talvovia

import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialSearch
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.anoncreds.CredentialsSearchForProofReq
import org.hyperledger.indy.sdk.wallet.Wallet

class ProofCredentialSearch(
  @JvmField val credentialsSearch: CredentialsSearchForProofReq? = null
): CredentialSearch {
  /**
   * Every search call goes through here, so they throw IllegalStateException on a factory-only
   * instance.
   */
  fun getImpl(): CredentialsSearchForProofReq {
    return credentialsSearch ?: throw IllegalStateException("failed to get credentialsSearchForProofReq")
  }

  /**
   * Blocks until the SDK search has closed.
   */
  override fun close() {
    closeSearch().get()
  }

  override fun closeSearch(): CompletableFuture<Void> {
    return getImpl().closeSearch()
  }

  override fun fetchNextCredentials(
    itemRef: String,
    count: Int
  ): CompletableFuture<String> {
    return getImpl().fetchNextCredentials(itemRef, count)
  }

  override fun openCredentialsSearchForProofReq(
    wallet: WalletService,
    proofReqJson: String,
    extraQuery: String?
  ): CompletableFuture<out CredentialSearch> {
    return CredentialsSearchForProofReq.open(
      wallet.handle() as Wallet,
      proofReqJson,
      extraQuery
    ).thenApply(ProofSearchFactory)
  }

  /**
   * Stateless singleton used with thenApply to wrap each opened search.
   */
  object ProofSearchFactory:
      Function<CredentialsSearchForProofReq, ProofCredentialSearch> {
    override fun apply(req: CredentialsSearchForProofReq): ProofCredentialSearch {
      return ProofCredentialSearch(req)
    }
  }

}
