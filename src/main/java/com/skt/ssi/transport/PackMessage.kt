/*
 * Packs a text message for a list of receiver verkeys with a DidWallet and reads the packed output
 * as JSON with protected, iv, ciphertext and tag fields. from turns the receiver list into a JSON
 * array string and passes the message's UTF-8 bytes to pack, which logs them and calls
 * wallet.packMessage. The returned bytes are then parsed with the shared Gson instance.
 */
package com.skt.ssi.transport

import app.util.Log
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.CompletableFuture

data class PackMessage(
    val protected: String,
    val iv: String,
    val ciphertext: String,
    val tag: String,
) {

    override fun toString(): String {
        return converter.toJson(this)
    }

    companion object {
        /**
         * HTML escaping is off, so characters such as = in the packed values are written as they
         * are and not as unicode escapes.
         */
        private val converter: Gson by lazy {
            GsonBuilder()
                .disableHtmlEscaping()
                .create()
        }

        private val TAG: String = PackMessage::class.java.simpleName

        @JvmStatic
        fun from(
            wallet: DidWallet,
            message: String,
            receiverVerkeys: List<String>,
            senderVerkey: String,
        ): CompletableFuture<PackMessage> {
            // For example, a list of k1 and k2 becomes ["k1","k2"].
            val receiverVerkeysJson = converter.toJson(receiverVerkeys)

            return pack(wallet, message.toByteArray(), receiverVerkeysJson, senderVerkey)
                .thenApply { encrypt -> converter.fromJson(String(encrypt), PackMessage::class.java) }
        }

        fun pack(
            wallet: DidWallet,
            message: ByteArray,
            receiverVerkeys: String,
            senderVerkey: String,
        ): CompletableFuture<ByteArray> {
            Log.traceTagged(TAG, "pack >>> message: ${String(message)}, receiverVerkeys: $receiverVerkeys, " +
                "senderVerkey: $senderVerkey")

            return wallet.packMessage(receiverVerkeys, senderVerkey, message)
        }
    }
}
