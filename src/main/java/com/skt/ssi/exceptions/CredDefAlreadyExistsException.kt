/*
 * SsiException for a CredDef that already exists, taking a message or the default.
 */
package com.skt.ssi.exceptions

class CredDefAlreadyExistsException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "CredDef already exists."
    }
}
