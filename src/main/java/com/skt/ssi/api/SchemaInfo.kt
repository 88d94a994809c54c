/*
 * Holds a schema's id, name, version, attribute names and issuer DID, or copies them from a
 * SchemaRecord.
 */
package com.skt.ssi.api

import com.skt.ssi.talvovia.SchemaRecord

/**
 * TalvoVia schema record
 */
data class SchemaInfo(val id: String, val name: String, val version: String, val attrs: List<String>, val schemaIssuerDid: String) {

    /**
     * A null record id makes !! throw NullPointerException.
     */
    constructor(record: SchemaRecord) : this(record.id!!, record.name, record.version, record.attrs, record.schemaIssuerDid)

}
