/*
 * SsiException whose default message is "setenv error"; callers may pass their own message
 * instead.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class StorageInitializedException(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "setenv error"
  }
}
