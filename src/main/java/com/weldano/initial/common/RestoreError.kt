/*
 * SsiException for a failed wallet import; the message defaults to defaultMessage when omitted.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class RestoreError(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "failed to import a wallet"
  }
}
