/*
 * Adapts CryptoService to the SDK Crypto calls, and each returned future fails with the result of
 * IndyModule.mapException when the SDK call fails. Methods that take a WalletService cast its
 * handle to an SDK Wallet, while verifySignature and anonCrypt need no wallet.
 */
package app.crypto

import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import app.indy.crypto.CryptoService
import com.samsung.hyperledger.indy.sdk.crypto.Crypto
import com.samsung.hyperledger.indy.sdk.wallet.Wallet

class CryptoImpl : CryptoService {
    /**
     * Needs only the signer's verkey, so no wallet is opened or cast here.
     */
    override fun verifySignature(signerVk: String, message: ByteArray, signature: ByteArray) =
        Crypto.cryptoVerify(signerVk, message, signature)
            .exceptionally { throw IndyModule.mapException(it) }

    /**
     * wallet.handle() must be a Wallet, or the cast throws ClassCastException before any SDK call.
     */
    override fun unpackMessage(wallet: WalletService, jwe_data: ByteArray) =
        Crypto.unpackMessage(wallet.handle() as Wallet, jwe_data)
            .exceptionally { throw IndyModule.mapException(it) }

    /**
     * Packs for the given recipient and sender verkeys; the Wallet cast described on unpackMessage
     * applies here too.
     */
    override fun encryptMessage(
        wallet: WalletService,
        recipientVk: String,
        senderVk: String,
        message: ByteArray
    ) = Crypto.packMessage(wallet.handle() as Wallet, recipientVk, senderVk, message)
        .exceptionally { throw IndyModule.mapException(it) }

    /**
     * Also casts the wallet handle, so a non-Wallet handle fails before signing starts.
     */
    override fun sign(wallet: WalletService, signerVk: String, message: ByteArray) =
        Crypto.cryptoSign(wallet.handle() as Wallet, signerVk, message)
            .exceptionally { throw IndyModule.mapException(it) }

    /**
     * Uses only the recipient verkey, with no sender key or wallet.
     */
    override fun anonCrypt(recipientVk: String, message: ByteArray) =
        Crypto.anonCrypt(recipientVk, message)
            .exceptionally { throw IndyModule.mapException(it) }
}
