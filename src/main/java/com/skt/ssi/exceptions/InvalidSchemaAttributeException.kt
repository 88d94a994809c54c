/*
 * SsiException for invalid schema attributes, taking a message or using the default text.
 */
package com.skt.ssi.exceptions

class InvalidSchemaAttributeException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "invalid schema attributes"
    }
}
