/*
 * SsiException for a storage record error, built from a default message or from a message plus the
 * underlying cause.
 */
package com.skt.ssi.exceptions

class StorageRecordException : SsiException {
    constructor(message: String = DEFAULT_MESSAGE) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)

    companion object {
        const val DEFAULT_MESSAGE = "Storage Record Error"
    }
}
