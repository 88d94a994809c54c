/*
 * Stores a signature and its signed data as URL-safe Base64. The signed bytes are an 8-byte
 * big-endian timestamp followed by UTF-8 text: toTimestampedBytes builds that layout and decode
 * splits it back apart. The nested adapter picks the concrete Gson class from "@type", and verify
 * here always completes with false.
 */
package com.skt.ssi.messaging.decorators

import app.util.completed
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.decorators.signatures.Ed25519Sig2018Sha512Single
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Base64
import java.util.concurrent.CompletableFuture

/**
 * Represents signature decorator.
 */
open class SignatureDecorator(
	@SerializedName(CLASS_NAME)
	val type: String,
	signature: ByteArray,
	sigData: ByteArray,
	val signer: String
) {
	/**
	 * Both constructor byte arrays are encoded to URL-safe Base64 at construction, so only the
	 * encoded strings are kept and serialized.
	 */
	val signature: String = Base64.getUrlEncoder().encodeToString(signature)
	@SerializedName("sig_data")
	val sigData: String = Base64.getUrlEncoder().encodeToString(sigData)

	/**
	 * Decodes [SignatureDecorator]'s sigData and returns a pair of timestamp and signed data.
	 */
	open fun decode(): Pair<Long, String> {
		val sigDataBin = Base64.getUrlDecoder().decode(sigData)

		var buffer = ByteBuffer.allocate(TIMESTAMP_SIZE).put(sigDataBin, 0, TIMESTAMP_SIZE)
		// Flip resets the position to zero so the long is read from the eight bytes just copied;
		// without it the read would underflow.
		buffer.flip()
		val timestamp = buffer.long

		// This view starts at offset eight, so only the text after the timestamp is decoded. For
		// example, timestamp 1 with "ab" gives ten bytes, eight for the long and two for the text.
		buffer = ByteBuffer.wrap(sigDataBin, TIMESTAMP_SIZE, sigDataBin.size - TIMESTAMP_SIZE)
		val signedData = Charsets.UTF_8.decode(buffer).toString()

		return timestamp to signedData
	}

	/**
	 * Returns json string
	 */
	fun toJson() =
		AgentMessage.toJson(this)

	/**
	 * Verifies signature
	 *
	 * @return true if verified. false otherwise
	 */
	open fun verify(wallet: DidWallet): CompletableFuture<Boolean> =
		false.completed()

	companion object {
		private const val CLASS_NAME = "@type"

		private const val TIMESTAMP_SIZE = 8

		// ByteBuffer's default big-endian order here matches the read in decode, so the two stay
		// inverse.
		fun toTimestampedBytes(value: String, timestamp: Long) =
			ByteArrayOutputStream().apply {
				write(ByteBuffer.allocate(TIMESTAMP_SIZE).putLong(timestamp).array())
				write(value.toByteArray(Charsets.UTF_8))
			}.toByteArray()

		object SignatureTypeAdapter: JsonDeserializer<SignatureDecorator>, JsonSerializer<SignatureDecorator> {
			private val typeClasses: MutableMap<String, Class<out SignatureDecorator>> =
				mutableMapOf(
					"did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/signature/1.0/ed25519Sha512_single" to Ed25519Sig2018Sha512Single::class.java
				)

			// A fresh Gson given the subclass type serializes its fields without re-entering this
			// adapter; any other type throws IllegalArgumentException.
			override fun serialize(src: SignatureDecorator, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
				when (src.type) {
					"did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/signature/1.0/ed25519Sha512_single" -> Gson().toJsonTree(src, Ed25519Sig2018Sha512Single::class.java)
					else -> throw IllegalArgumentException("failed to create new json. type: ${src.type}")
				}

			override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SignatureDecorator =
				json.asJsonObject.run {
					// A missing "@type", or one absent from typeClasses, makes this throw instead
					// of returning a decorator.
					Gson().fromJson(this, typeClasses[get(CLASS_NAME).asString]!!)
				}
		}
	}
}
