/*
 * SsiException for a revocation in an invalid state, taking a message or using the default text.
 */
package com.skt.ssi.exceptions

class RevocationInvalidStateException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "The state of revocation being processed is not valid"
    }
}
