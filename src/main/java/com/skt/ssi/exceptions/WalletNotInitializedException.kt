/*
 * SsiException for a failed wallet setup, using its default message unless one is given.
 */
package com.skt.ssi.exceptions

class WalletNotInitializedException(message: String = DEFAULT_MESSAGE) : SsiException(message) {
    companion object {
        const val DEFAULT_MESSAGE = "Wallet init failed"
    }
}
