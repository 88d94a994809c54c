/*
 * Holds credential definition details, copied from a stored record.
 */
package com.skt.ssi.api

import com.skt.ssi.talvovia.CredentialDefinitionRecord

data class CredentialDefinitionInfo(
    val id: String,
    val issuerDid: String,
    val schemaId: String,
    val signatureType: String,
    val supportRevocation: Boolean
) {
    /**
     * Throws NullPointerException when the record has no id.
     */
    constructor(record: CredentialDefinitionRecord) : this(
        record.id!!,
        record.issuerDid,
        record.schemaId,
        record.signatureType,
        record.supportRevocation
    )
}
