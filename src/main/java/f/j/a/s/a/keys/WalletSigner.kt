/*
 * Adapts a DidWallet to MessageSigner. Signing and verifying are delegated to the wallet, keyed by
 * the Base58 public key, and getPublicKeyBytes returns that key decoded to bytes.
 */
package f.j.a.s.a.keys

import app.util.Base58
import app.wallet3.DidWallet
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import java.util.concurrent.CompletableFuture

class WalletSigner(private val wallet: DidWallet, keyType: KeyType, private val publicKeyBase58: String) : MessageSigner {
    override fun getPublicKeyBytes(): ByteArray = Base58.decode(publicKeyBase58)

    override fun verify(messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean> {
        // Whatever the wallet's future yields, including a failure, becomes this method's result.
        return wallet.verify(this.publicKeyBase58, messages, signature)
    }

    override fun sign(messages : Array<ByteArray>) : CompletableFuture<ByteArray> {
        return wallet.sign(this.publicKeyBase58, messages)
    }

    override val privateKey: ByteArray?
        get() = TODO("Not yet implemented")


}
