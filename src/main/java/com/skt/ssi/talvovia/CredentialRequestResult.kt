/*
 * Pairs a credential request JSON string with its request metadata string.
 */
package com.skt.ssi.talvovia

data class CredentialRequestResult (
    val credRequestJson: String,
    val credRequestMetadata: String
)
