/*
 * Carries four non-null strings that ProofPreview bundles alongside its three preview lists.
 */
package com.skt.ssi.api

data class ProofContext(
    val schemaInfos: String,
    val credDefInfos: String,
    val revocStates: String,
    val requestedCredentials: String,
)
