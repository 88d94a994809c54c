/*
 * Base message type that turns itself into JSON and back through one shared Gson converter. The
 * SerializedName annotations map fields to keys such as @type, @id, ~l10n and ~thread. toString
 * and toJson both go through the companion converter, so printing a message gives its JSON.
 * Subclasses are read back with parse or from, which log any failure and rethrow it as
 * SsiException.
 */
package com.skt.ssi.messaging

import app.messaging.attachment.AttachmentData
import app.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.skt.ssi.connections.diddoc.public_key.PublicKey
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.decorators.SignatureDecorator
import java.util.UUID

/**
 * The id defaults to a fresh random UUID unless the caller passes one, or null.
 */
open class AgentMessage(type: String? = null, id: String? = UUID.randomUUID().toString()) {
    @SerializedName("@type")
    var type: String? = type
    @SerializedName("@id")
    var id: String? = id
    var label: String? = null
    @SerializedName("~l10n")
    var l10n: L10n? = null
    @SerializedName("~thread")
    var thread: Thread? = null
    var formats: List<AttachmentFormat>? = null
    var services: List<String>? = null
    var comment: String? = null

    fun toJson(): String {
        return toString()
    }

    override fun toString(): String {
        return Companion.toJson(this)
    }

    companion object {
        val TAG = AgentMessage::class.java.simpleName

        /**
         * Because T is reified, callers can write parse<SomeMessage>(json) with no Class argument,
         * and the raw JSON appears in both the logged and the thrown message.
         */
        inline fun <reified T : AgentMessage> parse(rawJson: String): T {
            try {
                return converter.fromJson(rawJson, T::class.java)
            } catch (e: Exception) {
                val message = "failed to parse message. rawJson: $rawJson, err: ${e.message}"
                Log.errorTagged(TAG, message)
                throw SsiException(message)
            }
        }

        @JvmStatic
        inline fun <reified T : AgentMessage> from(s: String): T {
            return parse(s)
        }

        /**
         * Unlike parse, this lets Gson exceptions pass through without logging or wrapping.
         */
        fun <T> fromJson(rawJson: String, classOfT: Class<T>): T = converter.fromJson(rawJson, classOfT)

        fun toJson(src: Any): String = converter.toJson(src)


        /**
         * Built once, on first use. Custom adapters handle PublicKey, SignatureDecorator and
         * AttachmentData, and HTML escaping is off, so characters such as < stay literal.
         */
        val converter: Gson by lazy {
            GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(PublicKey::class.java, PublicKey.Companion.PublicKeyJsonAdapter)
                .registerTypeAdapter(SignatureDecorator::class.java, SignatureDecorator.Companion.SignatureTypeAdapter)
                .registerTypeAdapter(AttachmentData::class.java, AttachmentData.Companion.AttachmentDataAdapter)
                .create()
        }
    }
}
