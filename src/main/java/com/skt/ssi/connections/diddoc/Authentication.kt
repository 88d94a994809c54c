/*
 * Holds one authentication entry as a type string and a public key string.
 */
package com.skt.ssi.connections.diddoc

class Authentication internal constructor(val type: String, val publicKey: String)
