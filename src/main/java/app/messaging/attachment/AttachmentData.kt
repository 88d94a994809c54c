/*
 * Provides the base type for attachment payloads, together with a Gson adapter that turns JSON
 * into one of two concrete classes and back again. Deserialization picks the class by which
 * registry key appears in the object, while serialization picks it from type(). toDecorator wraps
 * the payload in an AttachmentDecorator, with a JSON mime type by default.
 */
package app.messaging.attachment

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.skt.ssi.messaging.decorators.AttachmentDecorator
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataBase64
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataJson
import com.skt.ssi.messaging.decorators.attachment.MimeType
import java.lang.reflect.Type

abstract class AttachmentData {

    abstract fun type(): String

    fun toDecorator(id: String, format: String, mimeType: MimeType = MimeType.JSON) = AttachmentDecorator(id, format, mimeType, this)

    companion object {

        object AttachmentDataAdapter : JsonDeserializer<AttachmentData>, JsonSerializer<AttachmentData> {

            /**
             * Each registry key is also the JSON field name that deserialize looks for.
             */
            val registry = mutableMapOf<String, Class<out AttachmentData>>()

            init {
                registry["base64"] = AttachmentDataBase64::class.java
                registry["json"] = AttachmentDataJson::class.java
            }

            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AttachmentData {
                val data = json.asJsonObject

                // the subtype is chosen by which of its keys is present in the JSON
                val matches = registry.filter { data.has(it.key) }
                // If neither key is present, first() throws NoSuchElementException.
                return Gson().fromJson(data, matches.values.first())
            }

            override fun serialize(src: AttachmentData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
                // type() must return "base64" or "json", and any other value throws
                // IllegalArgumentException.
                return when (src.type()) {
                    "base64" -> Gson().toJsonTree(src, AttachmentDataBase64::class.java)
                    "json" -> Gson().toJsonTree(src, AttachmentDataJson::class.java)
                    else -> throw IllegalArgumentException("failed to create new json. type: ${src.type()}")
                }
            }
        }
    }
}
