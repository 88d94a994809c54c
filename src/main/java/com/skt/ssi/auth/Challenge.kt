/*
 * Holds an authentication challenge, checks that its required strings are present, and serializes
 * it to JSON with Gson.
 */
package com.skt.ssi.auth

import com.google.gson.Gson

data class Challenge(
    val nonce: String,
    val svcPublicDid: String,
    val authEndpoint: String,
    val expirationTime: Long,
    val requested: String,
    val description: String
){
    /**
     * Only nonce, DID and endpoint must be non-empty; expirationTime, requested and description
     * are not checked.
     */
    fun isValid(): Boolean {
        if (nonce.isEmpty())
            return false
        if (svcPublicDid.isEmpty())
            return false
        if (authEndpoint.isEmpty())
            return false

        return true
    }

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
