/*
 * Signing and encryption over raw bytes. sign, encryptMessage and unpackMessage need a wallet for
 * private keys. verifySignature and anonCrypt work from verkeys alone.
 */
package app.indy.crypto

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface CryptoService {
    fun verifySignature(verkey: String, message: ByteArray, signature: ByteArray): CompletableFuture<Boolean>

    /**
     * Unpacking needs the wallet because the recipient's key comes from it.
     */
    fun unpackMessage(wallet: WalletService, packedMessage: ByteArray): CompletableFuture<ByteArray>

    fun encryptMessage(
        wallet: WalletService,
        recipientVerkeys: String,
        senderVerkey: String,
        message: ByteArray
    ): CompletableFuture<ByteArray>

    fun sign(
        wallet: WalletService,
        signerVerkey: String,
        message: ByteArray
    ): CompletableFuture<ByteArray>

    /**
     * The verkeys come as one String, as recipientVerkeys does in encryptMessage.
     */
    fun anonCrypt(verkeys: String, message: ByteArray): CompletableFuture<ByteArray>
}
