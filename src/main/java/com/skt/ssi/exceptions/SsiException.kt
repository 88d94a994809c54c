/*
 * Base unchecked exception that the other exceptions in this package extend, built from a message,
 * a cause or both.
 */
package com.skt.ssi.exceptions

open class SsiException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
