/*
 * SsiException for connection internal errors, built from a message or the default text.
 */
package com.skt.ssi.exceptions

class ConnectionInternalException : SsiException {
    constructor(message: String) : super(message) {}
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Connection Internal Exception"
    }
}
