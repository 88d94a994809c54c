/*
 * Search settings that add record and total-count flags to a copied RecordOption.
 */
package com.skt.ssi.storage

class SearchOption(
    var retrieveRecords: Boolean = true,
    var retrieveTotalCount: Boolean = false,
    recordOption: RecordOption = RecordOption()
) : RecordOption(
    recordOption.retrieveType,
    recordOption.retrieveValue,
    recordOption.retrieveTags
)
