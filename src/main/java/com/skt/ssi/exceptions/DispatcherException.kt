/*
 * SsiException for dispatcher errors, with an optional message replacing the default text.
 */
package com.skt.ssi.exceptions

class DispatcherException : SsiException {
    constructor(message: String) : super(message)
    constructor() : this(DEFAULT_MESSAGE)

    companion object {
        private const val DEFAULT_MESSAGE = "Dispatcher Exception"
    }
}
