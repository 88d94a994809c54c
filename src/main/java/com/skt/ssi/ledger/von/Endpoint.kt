/*
 * Holds one endpoint string, the inner object that ServiceEndpoint.from unwraps.
 */
package com.skt.ssi.ledger.von

data class Endpoint(
    val endpoint: String
)
