/*
 * Describes one agent service entry. Its id joins the DID and ident with a semicolon, so did "abc"
 * with the default ident gives "abc;indy".
 */
package com.skt.ssi.connections.diddoc

class Service internal constructor(did: String, val recipientKeys: List<String>, endpoint: String? = null,
                                   ident: String = "indy", val type: String = "IndyAgent",
                                   val routingKeys: List<String>? = null, val priority: Int = 0) {
    val id: String = "$did;$ident"
    var serviceEndpoint: String? = endpoint
}
