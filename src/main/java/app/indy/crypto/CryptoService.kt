package app.indy.crypto

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface CryptoService {
    /**
     * Needs no wallet: the check uses only the verification key.
     */
    fun verifySignature(verkey: String, message: ByteArray, signature: ByteArray): CompletableFuture<Boolean>

    /**
     * Signing needs the wallet because the key comes from it.
     */
    fun sign(wallet: WalletService, message: ByteArray): CompletableFuture<ByteArray>

    fun encryptMessage(
        wallet: WalletService,
        senderVerkey: String,
        recipientVerkey: String,
        message: ByteArray
    ): CompletableFuture<ByteArray>

    fun decryptMessage(
        wallet: WalletService,
        recipientVerkey: String,
        encryptedMessage: ByteArray
    ): CompletableFuture<ByteArray>

    /**
     * Recipient verkeys arrive as one string, and no wallet is passed.
     */
    fun anonCrypt(verkeys: String, message: ByteArray): CompletableFuture<ByteArray>
}
