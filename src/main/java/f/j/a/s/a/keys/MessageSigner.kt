package f.j.a.s.a.keys

import java.util.concurrent.CompletableFuture

/**
 * Describes an object capable of signing binary messages with a private key.
 */
interface MessageSigner {

    /**
     * Raw key bytes. WalletSigner derives them by base58-decoding the stored public key each time
     * this is called.
     */
    fun getPublicKeyBytes(): ByteArray
    val privateKey: ByteArray?

    /**
     * Sign messages with the private key.
     * @param messages The messages to sign
     * @return The signature for the given messages
     */
    fun sign(messages: Array<ByteArray>): CompletableFuture<ByteArray>

    /**
     * Verify a signature from the given messages.
     * @param messages The messages to verify
     * @param signature The signature
     * @return True if verified, false otherwise
     */
    fun verify(messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean>
}
