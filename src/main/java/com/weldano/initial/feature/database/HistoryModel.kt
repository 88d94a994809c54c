/*
 * Mutable history record of a credential event, with string fields and a creation timestamp.
 */
package com.weldano.initial.feature.database

import java.util.Date

class HistoryModel {
  var credId: String? = ""

  var schemaName: String? = ""

  var instName: String? = ""

  var instSeq: String = ""

  var status: String = ""

  var schemaCode: String? = ""

  /**
   * Set once when the object is built, using the default Date string format.
   */
  var date: String = Date().toString()


  override fun toString(): String {
    return ("History $credId, ${schemaName}, $credId, $instSeq, $instName, $schemaCode, $status")
  }
}
