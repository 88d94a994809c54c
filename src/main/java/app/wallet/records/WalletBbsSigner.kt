/*
 * Adapts the wallet's crypto service to MessageSigner for a key named by its Base58 public key, so
 * the secret key stays in the wallet and each call goes to the service.
 */
package app.wallet.records

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService

import app.util.Base58

import f.j.a.s.a.keys.MessageSigner

import java.util.concurrent.CompletableFuture

class WalletBbsSigner(private val wallet: WalletService, private val publicKeyBase58: String): MessageSigner {
    private val publicKey = Base58.decode(publicKeyBase58)
    private val bbsService = SsiSdk.libIndy.cryptoService()

    override fun getPublicKeyBytes() = publicKey

    override fun verify(messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean> {
        // Only messages[0] is passed on, so later messages are ignored and an empty array throws.
        return bbsService.verifySignature(publicKeyBase58, messages[0], signature)
    }

    override fun sign(messages: Array<ByteArray>): CompletableFuture<ByteArray> {
        return bbsService.sign(wallet, publicKeyBase58, messages[0])
    }

    // the secret key stays inside the wallet
    override val privateKey: ByteArray?
        get() = null
}
