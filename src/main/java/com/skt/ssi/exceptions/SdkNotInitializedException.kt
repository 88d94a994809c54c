/*
 * SsiException for calls made before the SDK is set up; wrapping only a cause makes the message
 * cause.toString().
 */
package com.skt.ssi.exceptions

class SdkNotInitializedException : SsiException {
    constructor(message: String = DEFAULT_MESSAGE) : super(message)
    constructor(cause: Throwable) : super(cause)

    companion object {
        const val DEFAULT_MESSAGE = "Ssi Sdk is not initialized"
    }
}
