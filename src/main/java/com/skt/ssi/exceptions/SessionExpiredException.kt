/*
 * SsiException for an expired session, using its default message unless one is given.
 */
package com.skt.ssi.exceptions

class SessionExpiredException(message: String = DEFAULT_MESSAGE) : SsiException(message) {
    companion object {
        const val DEFAULT_MESSAGE = "Session Expired"
    }
}
