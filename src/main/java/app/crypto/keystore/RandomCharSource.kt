/*
 * Fills 64 random bytes once, from QuantumRandom or from SecureRandom if that throws IOException.
 * next then returns the bytes in order, starting again from the first after 64 reads.
 */
package app.crypto.keystore

import com.samsung.android.qrng.QuantumRandom
import java.io.IOException
import java.security.SecureRandom

class RandomCharSource : ByteSource {
    override fun next(): Int {
        return bytes[index++ % bytes.size].toInt()
    }

    private val bytes: ByteArray = ByteArray(64)
    private var index = 0

    /**
     * This block runs after bytes is initialized because it follows it in declaration order.
     */
    init {
        try {
            QuantumRandom.nextBytes(bytes)
        } catch (e: IOException) {
            val random = SecureRandom()
            random.nextBytes(bytes)
        }
    }

    fun generateString(length: Int): String {
        return ByteSource.Helpers.randomString(this, length)
    }
}
