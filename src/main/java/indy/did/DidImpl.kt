/*
 * Passes DID calls to the SDK Did API, using the SDK Wallet taken from the given WalletService by
 * cast. Creation results are mapped from the SDK result type into the app's DidResult. The listing
 * and metadata calls return the SDK future as it is.
 */
package indy.did

import app.indy.api.wallet2.WalletService
import app.indy.did.DidResult
import app.indy.did.DidService
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.did.Did
import org.hyperledger.indy.sdk.did.DidResults
import org.hyperledger.indy.sdk.wallet.Wallet

class DidImpl : DidService {
    override fun createAndStoreMyDid(wallet: WalletService, didJson: String): CompletableFuture<DidResult> {
        // The mapper runs only if creation succeeds. A failure passes through thenApply to the
        // caller's future unchanged.
        return Did.createAndStoreMyDid(wallet.handle() as Wallet, didJson).thenApply(DidResultMapper.instance)
    }

    override fun getListMyDidsWithMeta(wallet: WalletService): CompletableFuture<String> {
        return Did.getListMyDidsWithMeta(wallet.handle() as Wallet)
    }

    override fun setDidMetadata(wallet: WalletService, did: String, metadata: String): CompletableFuture<Void> {
        return Did.setDidMetadata(wallet.handle() as Wallet, did, metadata)
    }

    private class DidResultMapper : Function<DidResults.CreateAndStoreMyDidResult, DidResult> {
        override fun apply(result: DidResults.CreateAndStoreMyDidResult): DidResult {
            return DidResult(result.did, result.verkey)
        }

        companion object {
            val instance = DidResultMapper()
        }
    }
}
