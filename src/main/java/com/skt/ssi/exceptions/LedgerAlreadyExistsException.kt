/*
 * SsiException for a ledger that already exists. It takes a message, a message with a cause, or
 * none.
 */
package com.skt.ssi.exceptions

class LedgerAlreadyExistsException : SsiException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Ledger Already Exists"
    }
}
