/*
 * SsiException for a failed verification; it has no cause constructor, so any underlying exception
 * is dropped.
 */
package com.skt.ssi.exceptions

class SsiVerifyException(message: String = DEFAULT_MESSAGE) : SsiException(message) {
    companion object {
        const val DEFAULT_MESSAGE = "Verify Exception"
    }
}
