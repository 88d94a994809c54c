/*
 * Pairs a requested referent and its restrictions with matching credential ids.
 */
package com.skt.ssi.api

data class MatchedCredentials(
    val referent: String,
    val name: String,
    val restrictions: List<Restriction>,
    val credentialIds: List<String>
)
