/*
 * Base class for DID document public keys, with a Gson adapter that chooses the concrete subclass
 * from the "type" field. Deserializing looks the type up in a registry and parses with a new Gson.
 * Serializing switches on type and throws for anything other than Ed25519VerificationKey2018.
 */
package com.skt.ssi.connections.diddoc.public_key

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.skt.ssi.messaging.AgentMessage
import java.lang.reflect.Type

abstract class PublicKey internal constructor(did: String, ident: String, val controller: String, val type: String) {
    /**
     * The id is the DID and ident joined by '#'. For example, "abc" and "1" give "abc#1".
     */
    val id: String = "$did#$ident"
    abstract fun value() : String
    abstract fun authType() : String
    fun toJson() : String = AgentMessage.toJson(this)

    companion object {
        private const val CLASS_NAME = "type"
        object PublicKeyJsonAdapter: JsonDeserializer<PublicKey>, JsonSerializer<PublicKey> {
            /**
             * Maps each type string to the class used to parse it. A new key type needs an entry
             * here and a branch in serialize.
             */
            private val registry = mutableMapOf<String, Class<out PublicKey>>(
                Ed25519Sig2018.Spec to Ed25519Sig2018::class.java)

            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PublicKey {
                val jsonObj = json.asJsonObject
                val type = jsonObj.get(CLASS_NAME)

                // A missing "type" field or an unregistered type throws at this point. Parsing
                // uses a new Gson with no custom adapters.
                val klass = registry[type.asString]!!
                return Gson().fromJson(jsonObj, klass)
            }

            override fun serialize(src: PublicKey, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
                var element: JsonElement
                when (src.type) {
                    Ed25519Sig2018.Spec -> {
                        // Serializing with the subclass type includes its own fields, such as
                        // publicKeyBase58, along with the inherited ones.
                        element = Gson().toJsonTree(src, Ed25519Sig2018::class.java)
                    }
                    else -> throw IllegalArgumentException(
                        "failed to create new json. type: ${src.type}")
                }
                return element
            }
        }
    }
}
