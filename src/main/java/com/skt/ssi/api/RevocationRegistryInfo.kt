/*
 * Holds a revocation registry's id, credential definition, tag, shard number, capacity, types and
 * tails name and location as read-only properties, built either field by field or from a
 * RevocationRegistryRecord.
 */
package com.skt.ssi.api

import com.skt.ssi.talvovia.RevocationRegistryRecord

/**
 * TalvoVia revocation registry record
 */
data class RevocationRegistryInfo(val id: String,
                                  val credDefId: String,
                                  val tag: String,
                                  val shardNum: Int,
                                  val capacity: Int,
                                  val revRegType: String,
                                  val issuanceType: String,
                                  val tailsName: String,
                                  val tailsLocation: String) {
    /**
     * Copies each record field in order; the record's id must be set, since a null id makes !!
     * throw NullPointerException.
     */
    constructor(record: RevocationRegistryRecord) : this(record.id!!, record.credDefId, record.tag, record.shardNum, record.capacity,
        record.revRegType, record.issuanceType, record.tailsName, record.tailsLocation)
}
