/*
 * Builds a connection DID document from one DID and one key. It holds a single Ed25519 public key,
 * one authentication entry that refers to that key, and one service that lists the key as its
 * recipient. The document is serialized with AgentMessage.toJson.
 */
package com.skt.ssi.connections.diddoc

import com.google.gson.annotations.SerializedName
import com.skt.ssi.connections.diddoc.public_key.Ed25519Sig2018
import com.skt.ssi.connections.diddoc.public_key.PublicKey
import com.skt.ssi.messaging.AgentMessage

class DIDDoc internal constructor(did: String, key: String, endpoint: String? = null, routingKeys: List<String> = listOf()) {
    @SerializedName("@context") val context: String = CONTEXT
    val id: String
    val publicKey: List<PublicKey>
    var authentication: List<Authentication>
    var service: List<Service>

    fun toJson() : String = AgentMessage.toJson(this)

    init {
        id = did
        publicKey = listOf(Ed25519Sig2018(did, "1", did, key))
        // The entry refers to the key by its id. For example, did "abc" gives "abc#1".
        authentication = listOf(Authentication((publicKey[0] as Ed25519Sig2018).authType(), (publicKey[0] as Ed25519Sig2018).id))
        // An empty routingKeys list is stored as null rather than as an empty list.
        service = listOf(Service(did, listOf(key), endpoint, routingKeys = if (routingKeys.isEmpty()) null else routingKeys))
    }

    companion object {
        private const val CONTEXT = "https://w3id.org/did/v1"
    }
}
