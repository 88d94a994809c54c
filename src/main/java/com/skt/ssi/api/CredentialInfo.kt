/*
 * Converts raw credential data, turning its attribute map into name/value pairs.
 */
package com.skt.ssi.api

import com.skt.ssi.talvovia.CredentialInfoRaw

data class CredentialInfo(
    val credId: String,
    val credValues: List<CredentialValue>,
    val schemaId: String,
    val credDefId: String,
    val revRegId: String?
) {
    constructor(raw: CredentialInfoRaw) : this(
        raw.referent,
        fromAttrs(raw.attrs),
        raw.schemaId,
        raw.credDefId,
        raw.revRegId
    )

    companion object {
        // Each entry becomes one value without MIME type; empty maps give empty lists.
        private fun fromAttrs(attrs: Map<String, String>): List<CredentialValue> =
            attrs.map { (k, v) -> CredentialValue(k, v) }
    }
}
