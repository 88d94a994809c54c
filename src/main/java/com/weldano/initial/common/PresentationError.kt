/*
 * SsiException for a failed presentation process; the message defaults to defaultMessage when
 * omitted.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class PresentationError(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "presentation process failed"
  }
}
