/*
 * Bundles optional revocation registry and credential ids with a NonRevoked value; any field may
 * be null.
 */
package com.skt.ssi.talvovia

data class RevocationInfo(
    val revRegId: String?,
    val credRevId: String?,
    val nonRevoked: NonRevoked?
)
