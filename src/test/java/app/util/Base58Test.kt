/*
 * Checks Base58 encode and decode: a round trip of 16 bytes, a known ASCII encoding, leading zero
 * bytes kept as leading 1s, empty input, and a decode rejected for characters outside the
 * alphabet.
 */
package app.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class Base58Test {
  @Test
  fun didOfAVerkeyRoundTrips() {
    // An Indy DID is the Base58 of the first 16 bytes of the verkey.
    val verkey = ByteArray(32) { (it * 7 + 3).toByte() }
    val did = Base58.encode(verkey.copyOf(16))
    assertArrayEquals(verkey.copyOf(16), Base58.decode(did))
  }

  @Test
  fun knownTextAndLeadingZerosEncode() {
    assertEquals("StV1DL6CwTryKyV", Base58.encode("hello world".toByteArray()))
    // Each leading zero byte becomes a leading "1", and the final byte 1 encodes as "2".
    assertEquals("112", Base58.encode(byteArrayOf(0, 0, 1)))
    assertArrayEquals(byteArrayOf(0, 0, 1), Base58.decode("112"))
    assertEquals("", Base58.encode(ByteArray(0)))
  }

  @Test(expected = IllegalArgumentException::class)
  fun characterOutsideTheAlphabetIsRejected() {
    Base58.decode("0OIl")
  }
}
