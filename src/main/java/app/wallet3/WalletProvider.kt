/*
 * A function object that returns SsiSdk's libIndy wallet service whenever invoked.
 */
package app.wallet3

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService

class WalletProvider : () -> WalletService {
    override fun invoke(): WalletService {
        return SsiSdk.libIndy.walletService()
    }

}
