/*
 * Holds the result of a response check plus optional pairing details, each defaulting to empty,
 * and serializes it to JSON with Gson.
 */
package com.skt.ssi.auth

import com.google.gson.Gson

data class ResponseAck(
    val result: String,
    val nonce: String = "",
    val svcPairDid: String = "",
    val svcPairVerKey: String = "",
    val signature: String = "",
    val commEndpoint: String = ""
) {

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object {

    }

}
