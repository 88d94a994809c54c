/*
 * Adapts DidService to the SDK Did calls, casting each wallet handle to an SDK Wallet. Failures
 * are rethrown through IndyModule.mapException.
 */
package app.did2

import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import app.indy.did.DidResult
import app.indy.did.DidService
import com.samsung.hyperledger.indy.sdk.did.Did
import com.samsung.hyperledger.indy.sdk.wallet.Wallet

class DidImpl : DidService {
    /**
     * The DidResult mapping comes before exceptionally, so a failure in the SDK call or in copying
     * did and verkey is mapped.
     */
    override fun createAndStoreMyDid(wallet: WalletService, didJson: String) =
        Did.createAndStoreMyDid(wallet.handle() as Wallet, didJson)
            .thenApply { DidResult(it.did, it.verkey) }
            .exceptionally { throw IndyModule.mapException(it) }


    /**
     * Passes the SDK result through unchanged, with only failures mapped.
     */
    override fun getListMyDidsWithMeta(wallet: WalletService) =
        Did.getListMyDidsWithMeta(wallet.handle() as Wallet)
            .exceptionally { throw IndyModule.mapException(it) }

    override fun setDidMetadata(wallet: WalletService, did: String, metadata: String) =
            Did.setDidMetadata(wallet.handle() as Wallet, did, metadata)
                    .exceptionally { throw IndyModule.mapException(it) }



}
