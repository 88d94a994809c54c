/*
 * SsiException for a failed signing step; it has no cause constructor, so any underlying exception
 * is dropped.
 */
package com.skt.ssi.exceptions

class SsiSignException(message: String = DEFAULT_MESSAGE) : SsiException(message) {
    companion object {
        const val DEFAULT_MESSAGE = "Sign Exception"
    }
}
