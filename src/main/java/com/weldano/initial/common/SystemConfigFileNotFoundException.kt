/*
 * SsiException for a missing system config file; the message defaults to defaultMessage when
 * omitted.
 */
package com.weldano.initial.common

import com.skt.ssi.exceptions.SsiException

class SystemConfigFileNotFoundException(message: String = defaultMessage) : SsiException(message) {
  companion object {
    const val defaultMessage = "system config file not found"
  }
}
