/*
 * Holds credential JSON with a nullable revocation id and revocation-registry delta JSON.
 */
package com.skt.ssi.talvovia

data class CredentialResult (
    val credJson: String,
    val credRevId: String?,
    val revRegDeltaJson: String?
)
