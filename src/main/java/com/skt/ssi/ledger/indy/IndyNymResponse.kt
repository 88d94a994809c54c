/*
 * Immutable ledger NYM reply holding four non-null strings, with data-class equality and copy.
 */
package com.skt.ssi.ledger.indy

data class IndyNymResponse(
    val dest: String,
    val role: String,
    val verkey: String,
    val identifier: String
)
