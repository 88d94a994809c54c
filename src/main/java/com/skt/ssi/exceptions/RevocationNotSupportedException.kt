/*
 * SsiException for unsupported revocation, taking a message or using the default text.
 */
package com.skt.ssi.exceptions

class RevocationNotSupportedException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Revocation is not supported."
    }
}
