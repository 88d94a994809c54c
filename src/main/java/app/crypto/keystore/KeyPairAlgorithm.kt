/*
 * Key pair algorithm names, each with the string given to KeyPairGenerator.
 */
package app.crypto.keystore

enum class KeyPairAlgorithm(val value: String) {
    RSA("RSA"),
    EC("EC")
}
