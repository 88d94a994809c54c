/*
 * Signs and verifies multi-message BBS signatures in memory from Base58-encoded BLS keys, and
 * returns futures that are already completed.
 */
package f.j.a.t.bbs

import bbs.signatures.Bbs

import app.util.Base58
import app.util.completed

import f.j.a.s.a.keys.MessageSigner

import java.util.concurrent.CompletableFuture

class BbsKeySigner(publicKey: String, secretKey: String?) : MessageSigner {
    private val publicKey: ByteArray = Base58.decode(publicKey)
    override val privateKey: ByteArray? = secretKey?.let { Base58.decode(it) }

    override fun getPublicKeyBytes(): ByteArray = this.publicKey

    override fun verify(messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean> {
        // The BBS public key is derived on each call from the BLS key and the message count, so
        // sign and verify must see the same number of messages.
        val bbsPublicKey = Bbs.blsPublicToBbsPublicKey(publicKey, messages.size)
        return Bbs.verify(bbsPublicKey, signature, messages).completed()
    }

    override fun sign(messages: Array<ByteArray>): CompletableFuture<ByteArray> {
        val bbsPublicKey = Bbs.blsPublicToBbsPublicKey(publicKey, messages.size)
        // Runs synchronously, so an exception reaches the caller directly instead of failing the
        // future.
        val signature = Bbs.sign(privateKey, bbsPublicKey, messages)
        return signature.completed()
    }
}
