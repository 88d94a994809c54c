/*
 * SsiException for invalid selected credentials, taking a message or using the default.
 */
package com.skt.ssi.exceptions

class InvalidSelectedCredentialException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "selected credentials are invalid"
    }
}
