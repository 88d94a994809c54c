/*
 * Wraps an optional CredentialsSearchForProofReq as a CredentialSearch. Opening a search returns a
 * new wrapper around the opened handle, and fetching and closing then delegate to that handle.
 * Calls go open, fetch, close; delegates fail on a wrapper built with null.
 */
package app.talvovia.impl

import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialSearch
import com.samsung.hyperledger.indy.sdk.anoncreds.CredentialsSearchForProofReq
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import java.util.concurrent.CompletableFuture

class CredentialsSearchImpl(
    @JvmField val impl: CredentialsSearchForProofReq? = null
) : CredentialSearch {

    /**
     * Both delegates read impl through this getter, so a null impl fails when they are called, not
     * when the object is built.
     */
    val _impl: CredentialsSearchForProofReq get() {
        return impl ?: throw IllegalStateException("failed to get credentialsSearchForProofReq")
    }

    /**
     * Never reads this instance's impl, so a null-backed instance can still open searches.
     */
    override fun openCredentialsSearchForProofReq(
        wallet: WalletService,
        proofReqJson: String,
        re: String?
    ): CompletableFuture<out CredentialSearch> =
        CredentialsSearchForProofReq.open(
            wallet.handle() as Wallet,
            proofReqJson,
            re
        ).thenApply(Companion::create)

    override fun fetchNextCredentials(itemRef: String, count: Int): CompletableFuture<String> {
        return _impl.fetchNextCredentials(itemRef, count)
    }

    override fun closeSearch(): CompletableFuture<Void> {
        return  _impl.closeSearch()
    }

    /**
     * Blocks until closeSearch finishes, and a failed close surfaces from get() as
     * ExecutionException.
     */
    override fun close() {
        closeSearch().get()
    }

    companion object {
        fun of(req: CredentialsSearchForProofReq?): CredentialsSearchImpl {
            return CredentialsSearchImpl(req)
        }

        fun create(req: CredentialsSearchForProofReq?): CredentialsSearchImpl {
            return of(req)
        }
    }
}
