/*
 * Carries attribute details alongside lists of schema ids, definition ids, revocation infos and
 * previews.
 */
package com.skt.ssi.talvovia

data class CredentialInfoForProof<T>(
    val cred: Map<String, RequestAttributesDetails>,
    val schemaIds: List<String>,
    val credDefIds: List<String>,
    val revInfos: List<RevocationInfo>,
    val previews: List<T>
)
