/*
 * Supplies integers one at a time. Helpers.randomString draws length of them and maps each to a
 * lowercase letter by adding its absolute value modulo 26 to 'a'. For example, -56 becomes 56 % 26
 * = 4, the letter e.
 */
package app.crypto.keystore

interface ByteSource {
    fun next(): Int

    object Helpers {
        fun randomString(source: ByteSource, length: Int): String = sequence {
            repeat(length) {
                yield(source.next()
                        .let { ModuloMapper.toModulo26(it) }
                        .let { LetterMapper.toLetter(it) }
                )
            }
        }.joinToString(separator = "")

        private object ModuloMapper {
            fun toModulo26(int: Int) = Math.abs(int) % 26
        }

        private object LetterMapper {
            fun toLetter(int: Int) = ('a'.toInt() + int).toChar()
        }
    }
}
