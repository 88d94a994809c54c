/*
 * Wraps the wallet-backed pack and unpack transports: both methods log their inputs at trace
 * level, then return the transport's future without blocking.
 */
package app.agent.messaging

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.transport.PackMessage
import com.skt.ssi.transport.UnpackMessage
import app.util.Log
import app.wallet3.DidWallet
import java.util.concurrent.CompletableFuture

class MessageCrypto {
  companion object Companion {
    private val TAG = MessageCrypto::class.java.simpleName

    fun decrypt(wallet: DidWallet, packet: String): CompletableFuture<UnpackMessage> {
      Log.traceTagged(TAG, "decryptMessage >>> packet: $packet")
      return UnpackMessage.from(wallet, packet)
    }

    /**
     * Serializes the message with toString and packs it for a single recipient key from the given
     * sender key; the future yields the packed form as a string.
     */
    fun encrypt(wallet: DidWallet, toKey: String, fromKey: String, message: AgentMessage): CompletableFuture<String> {
      Log.traceTagged(TAG, "encryptMessage >>> toKey: $toKey, fromKey: $fromKey, message: $message")
      return PackMessage.from(wallet, message.toString(), listOf(toKey), fromKey)
              .thenApply(PackMessage::toString)
    }

  }
}
