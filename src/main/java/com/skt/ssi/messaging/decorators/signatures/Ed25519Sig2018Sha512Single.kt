/*
 * Builds and checks an Ed25519 signature decorator. createSigned turns a value and a timestamp
 * into signature data, has the wallet sign it, and wraps the result. verify base64url-decodes the
 * stored signature and data, then asks the wallet to check them for the signer.
 */
package com.skt.ssi.messaging.decorators.signatures

import app.wallet3.DidWallet
import com.skt.ssi.messaging.decorators.SignatureDecorator
import java.util.Base64
import java.util.concurrent.CompletableFuture

class Ed25519Sig2018Sha512Single(signature: ByteArray, sigData: ByteArray, signer: String) :
    SignatureDecorator(TYPE, signature, sigData, signer) {

    companion object {
        const val TYPE = "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/signature/1.0/ed25519Sha512_single"

        fun createSigned(
            wallet: DidWallet,
            value: String,
            signer: String,
            timestamp: Long = System.currentTimeMillis()
        ): CompletableFuture<Ed25519Sig2018Sha512Single> {
            val sigData = SignatureDecorator.toTimestampedBytes(value, timestamp)
            // If the wallet's future fails, thenApply passes that failure on and no decorator is
            // built.
            return wallet.sign(signer, arrayOf(sigData)).thenApply {
                Ed25519Sig2018Sha512Single(it, sigData, signer)
            }
        }
    }

    override fun verify(wallet: DidWallet): CompletableFuture<Boolean> {
        val urlDecoder = Base64.getUrlDecoder()
        // Both fields are decoded with the URL-safe alphabet; text that is not valid base64url
        // makes decode throw IllegalArgumentException here, before any future is returned.
        val signatureBin = urlDecoder.decode(signature)
        val msgCombinedBin = urlDecoder.decode(sigData)
        return wallet.verify(
            signer,
            arrayOf(msgCombinedBin),
            signatureBin
        )
    }
}
