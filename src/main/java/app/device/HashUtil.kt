/*
 * Hashes text with SHA-256 and renders the digest as lowercase hex: sha256 digests the UTF-8 bytes
 * of the text and passes them to toHex.
 */
package app.device

import java.security.MessageDigest

object HashUtil {
    private val TAG = "z"

    fun toHex(byteData: ByteArray?): String? {
        var result: String? = null
        val sb = StringBuilder()
        if (byteData != null && byteData.isNotEmpty()) {
            for (aByteData in byteData) {
                // Negative bytes print as unsigned, so -1 becomes "ff", and a 32-byte digest
                // yields 64 characters.
                sb.append(String.format("%02x", aByteData))
            }
            result = sb.toString()
        }

        return result
    }

    fun sha256(plainText: String): String? {

        var hash: String? = null
        var sha256: MessageDigest? = null
        try {
            sha256 = MessageDigest.getInstance("SHA-256")
            hash = toHex(sha256.digest(plainText.toByteArray(charset("UTF-8"))))
        } catch (ne: Exception) {
            throw RuntimeException(ne)
        }

        return hash
    }
}
