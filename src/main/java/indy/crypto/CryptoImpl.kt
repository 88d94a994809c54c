/*
 * Passes each crypto call straight to the SDK Crypto API and returns its future unchanged. Calls
 * that need a wallet take the SDK Wallet out of the given WalletService.
 */
package indy.crypto

import app.indy.api.wallet2.WalletService
import app.indy.crypto.CryptoService
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.crypto.Crypto
import org.hyperledger.indy.sdk.wallet.Wallet

class CryptoImpl : CryptoService {
    /**
     * Every wallet method here needs wallet.handle() to return an SDK Wallet. Otherwise the cast
     * throws ClassCastException before any future is created.
     */
    override fun unpackMessage(wallet: WalletService, jwe_data: ByteArray): CompletableFuture<ByteArray> {
       return Crypto.unpackMessage(wallet.handle() as Wallet, jwe_data)
    }

    override fun verifySignature(signerVk: String, message: ByteArray, signature: ByteArray): CompletableFuture<Boolean> {
        return Crypto.cryptoVerify(signerVk, message, signature)
    }


    override fun encryptMessage(wallet: WalletService, recipientVk: String, senderVk: String, message: ByteArray): CompletableFuture<ByteArray> {
        return Crypto.packMessage(wallet.handle() as Wallet, recipientVk, senderVk, message)
    }

    override fun sign(wallet: WalletService, signerVk: String, message: ByteArray): CompletableFuture<ByteArray> {
        return Crypto.cryptoSign(wallet.handle() as Wallet, signerVk, message)
    }

    /**
     * Takes no wallet or sender key, only the recipient verkey and the message.
     */
    override fun anonCrypt(recipientVk: String, message: ByteArray): CompletableFuture<ByteArray> {
        return Crypto.anonCrypt(recipientVk, message)
    }
}
