/*
 * Carries a signed answer to a challenge and checks it. validate rejects the response once
 * expiresTime has passed, then verifies the signature over the nonce bytes with verKey. Each
 * failure is logged and raised as SsiException with a fixed message.
 */
package com.skt.ssi.auth

import app.util.Log
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.skt.ssi.exceptions.SsiException
import java.util.Base64

data class Response(
    val nonce: String,
    val did: String,
    val verKey: String,
    val signature: String,
    val response: String,
    @Transient
    var expiresTime: Long = 0
){

    companion object {
        private const val TAG = "Response"

        const val AUTH_INVALID_SIGNATURE = "Invalid client signature"
        const val AUTH_CHALLENGE_TIMED_OUT = "Challenge timed out"
    }

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    fun validate(wallet: DidWallet) {
        if (expiresTime < System.currentTimeMillis()) {
            val err = AUTH_CHALLENGE_TIMED_OUT
            Log.errorTagged(TAG, "failed to validate response. response: $response, error: $err")
            throw SsiException(err)
        }

        try {
            val sig = Base64.getDecoder().decode(signature)
            // get() blocks for the wallet's result. A Base64 error, a verify error or a false
            // result all end in the same invalid-signature error.
            val verified = wallet.verify(verKey, arrayOf(nonce.toByteArray()), sig).get()
            if( !verified )
                throw RuntimeException()
        } catch (e: Exception) {
            val err = AUTH_INVALID_SIGNATURE
            Log.errorTagged(TAG, "failed to validate response. response: $response, error: $err" )
            throw SsiException(err)
        }
    }

}
