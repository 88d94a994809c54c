/*
 * SsiException for a failed credential process; the message defaults to defaultMessage when
 * omitted.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class CredentialError(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "credential process failed"
  }
}
