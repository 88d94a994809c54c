/*
 * Holds the names of a key pair algorithm and its matching signature algorithm together.
 */
package app.crypto.keystore

class AlgorithmPair(
        val keyPairAlgorithm: String,
        val signatureAlgorithm: String
)
