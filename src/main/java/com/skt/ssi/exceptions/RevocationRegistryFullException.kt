/*
 * Unchecked SsiException for a full revocation registry accumulator, with a default message or a
 * message plus cause.
 */
package com.skt.ssi.exceptions

class RevocationRegistryFullException : SsiException {
    constructor(message: String = DEFAULT_MESSAGE) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)

    companion object {
        const val DEFAULT_MESSAGE = "Revocation Registry Accumulator is full."
    }
}
