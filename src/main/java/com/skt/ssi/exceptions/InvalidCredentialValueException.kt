/*
 * SsiException for invalid credential values, taking a message or using the default text.
 */
package com.skt.ssi.exceptions

class InvalidCredentialValueException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Invalid Credential Values."
    }
}
