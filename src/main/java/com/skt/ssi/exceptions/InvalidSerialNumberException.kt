/*
 * SsiException for an invalid serial number, taking a message or the default.
 */
package com.skt.ssi.exceptions

class InvalidSerialNumberException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "invalid serial number"
    }
}
