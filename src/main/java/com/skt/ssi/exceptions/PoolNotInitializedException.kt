/*
 * SsiException for PoolManager setup failures. It takes a message or a cause, or uses the default
 * text.
 */
package com.skt.ssi.exceptions

class PoolNotInitializedException : SsiException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "PoolManager init failed"
    }
}
