package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import java.security.MessageDigest

class CredentialData(raw: Any?){
    // Credential attribute raw value as given, excluded from JSON string generation
    @Transient
    val raw: Any? = raw

    // Credential attribute raw(string) value for JSON string generation
    @SerializedName("raw")
    val rawString: String = when(raw){
        // A null value serializes as an empty raw string.
        null -> StringBuilder().toString()
        is Boolean -> if (raw) "True" else "False" // True/False
        else -> raw.toString() //  String, Int, Char
    }

    // Credential attribute encoded value for JSON string generation
    val encoded: String = internalMaker(raw ?: "None")


    /**
     * Receives "None" for a null value, so null encodes as that text's hash.
     */
    private fun internalMaker(raw: Any): String {
        return when (raw) {
            is String -> {
                if (raw.isNotEmpty() && isNumber(raw)) {
                    raw
                } else {
                    encode(raw.toByteArray())
                }
            }
            is Int -> {
                // Integers stay as their own decimal text, e.g. 42 encodes to "42".
                raw.toString()
            }
            is Boolean -> {
                // Encoded as 1 or 0, while the raw string is True or False.
                if (raw) "1" else "0"
            }
            is Char -> {
                // A digit is parsed as a decimal byte value; any other character is hashed from
                // its text bytes
                if (raw in '0'..'9') encode(byteArrayOf(raw.toString().toByte()))
                else encode(raw.toString().toByteArray())
            }
            else -> {
                encode(raw.toString().toByteArray())
            }
        }
    }

    private fun encode(raw: ByteArray): String{
        val sha256 = MessageDigest.getInstance("SHA-256")
        val digest = sha256.digest(raw)
        // Signum 1 keeps the 32-byte digest non-negative, giving up to 78 decimal digits.
        return BigInteger(1, digest).toString()
    }

    private fun isNumber(raw: String): Boolean {
        return try { raw.toInt().toString() == raw } catch (e: NumberFormatException) { false }
    }
}
