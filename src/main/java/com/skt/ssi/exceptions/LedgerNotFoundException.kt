/*
 * SsiException for a ledger not found. It takes a message, a message with a cause, or none.
 */
package com.skt.ssi.exceptions

class LedgerNotFoundException : SsiException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private val DEFAULT_MESSAGE = "Ledger Not Found"
    }
}
