/*
 * Picks which parts of a stored record a lookup returns.
 */
package com.skt.ssi.storage

open class RecordOption(
    var retrieveType: Boolean = false,
    var retrieveValue: Boolean = true,
    var retrieveTags: Boolean = false
)
