/*
 * SsiException for a failed auth connection; the message defaults to defaultMessage when omitted.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class AuthConnectionError(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "auth connection failed"
  }
}
