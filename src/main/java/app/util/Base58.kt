/*
 * Converts between bytes and Base58 text by long division: each divmod pass divides the whole
 * number in place and yields one digit, filled right to left. Leading zero bytes map one to one to
 * leading '1' characters, which the division alone would drop.
 */
package app.util

object Base58 {
  private val ALPHABET: CharArray =
      "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray()
  private val ZERO = ALPHABET[0]
  private val INDEX: IntArray = IntArray(128).apply {
    fill(-1)
    for (i in ALPHABET.indices) {
      set(ALPHABET[i].toInt(), i)
    }
  }

  fun decode(input: String): ByteArray {
    if (input.isEmpty()) return ByteArray(0)
    val input58 = ByteArray(input.length)
    for (i in 0 until input.length) {
      val c = input[i]
      val digit = if (c.toInt() < 128) INDEX[c.toInt()] else -1
      require(digit >= 0) { "$c, $i" }
      input58[i] = digit.toByte()
    }
    var zeros = 0
    while (zeros < input58.size && input58[zeros] == 0.toByte()) {
      ++zeros
    }
    var decoded = ByteArray(input.length)
    var outputStart = decoded.size
    var inputStart = zeros
    while (inputStart < input58.size) {
      decoded[--outputStart] = this.divmod(input58, inputStart, 58, 256)
      if (input58[inputStart] == 0.toByte()) {
        ++inputStart
      }
    }
    while (outputStart < decoded.size && decoded[outputStart] == 0.toByte()) {
      ++outputStart
    }
    // Backs up over the stripped zeros to restore one zero byte per leading '1'; e.g. "11" yields
    // two zero bytes and "2" yields [1].
    decoded = decoded.copyOfRange(outputStart - zeros, decoded.size)
    return decoded
  }

  /**
   * Overwrites number from firstDigit with its quotient and returns the remainder, which is why
   * encode copies its input; e.g. digits [1, 2] in base 58 (60) divided by 256 become [0, 0] and
   * return 60.
   */
  fun divmod(number: ByteArray, firstDigit: Int, base: Int, divisor: Int): Byte {
    var remainder = 0
    for (i in firstDigit until number.size) {
      val digit = number[i].toInt() and 255
      val temp = remainder * base + digit
      number[i] = (temp / divisor).toByte()
      remainder = temp % divisor
    }
    return remainder.toByte()
  }

  fun encode(input: ByteArray): String {
    if (input.isEmpty()) return ""
    var zeros = 0
    while (zeros < input.size && input[zeros] == 0.toByte()) {
      ++zeros
    }
    val input = input.copyOf()
    var encoded = CharArray(input.size * 2)
    var outputStart = encoded.size
    var inputStart = zeros
    while (inputStart < input.size) {
      encoded[--outputStart] = ALPHABET[divmod(input, inputStart, 256, 58).toInt()]
      if (input[inputStart] == 0.toByte()) {
        ++inputStart
      }
    }
    while (outputStart < encoded.size && encoded[outputStart] == ZERO) {
      ++outputStart
    }
    while (--zeros >= 0) {
      encoded[--outputStart] = ZERO
    }
    return String(encoded, outputStart, encoded.size - outputStart)
  }

}
