/*
 * Pairs an optional registry id with an optional timestamp; either may be null.
 */
package com.skt.ssi.talvovia

data class RevocationRegistry(
    val revRegId: String?,
    val timestamp: Long?
)
