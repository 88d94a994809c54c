/*
 * SsiException for an invalid revocation ID, taking a message or using the default.
 */
package com.skt.ssi.exceptions

class InvalidRevocationIdException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Invalid Revocation ID."
    }
}
