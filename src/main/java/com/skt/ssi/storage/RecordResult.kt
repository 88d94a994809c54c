/*
 * Holds one stored record's type, id, value and tags.
 */
package com.skt.ssi.storage

data class RecordResult(
    val type: String?,
    val id: String,
    val value: String,
    val tags: Map<String, String>?
)
