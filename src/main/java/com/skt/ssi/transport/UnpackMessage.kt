/*
 * Unpacks a packed message with a DidWallet and reads the result as JSON holding the plain message
 * and the recipient and sender verkeys. from passes the UTF-8 bytes of the input to unpack, which
 * logs them and calls wallet.unpackMessage. It then parses the returned bytes with a Gson instance
 * that leaves HTML characters unescaped.
 */
package com.skt.ssi.transport

import app.util.Log
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.util.concurrent.CompletableFuture

data class UnpackMessage(
    val message: String,
    @SerializedName("recipient_verkey") val recipientVerkeys: String,
    @SerializedName("sender_verkey") val senderVerkey: String,
) {
    companion object {
        private val converter: Gson by lazy {
            GsonBuilder()
                .disableHtmlEscaping()
                .create()
        }

        private val TAG: String = UnpackMessage::class.java.simpleName

        @JvmStatic
        fun from(
            wallet: DidWallet,
            message: String,
        ): CompletableFuture<UnpackMessage> {
            return unpack(wallet, message.toByteArray())
                .thenApply { decrypted -> converter.fromJson(String(decrypted), UnpackMessage::class.java) }
        }

        fun unpack(
            wallet: DidWallet,
            jweData: ByteArray,
        ): CompletableFuture<ByteArray> {
            Log.traceTagged(TAG, "unpack >>> jweData: ${String(jweData)}")
            return wallet.unpackMessage(jweData)
        }
    }
}
