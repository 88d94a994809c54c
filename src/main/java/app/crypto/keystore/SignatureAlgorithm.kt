/*
 * Signature algorithm names, each with the string given to Signature.getInstance.
 */
package app.crypto.keystore

enum class SignatureAlgorithm(val value: String) {
    SHA256withRSA("SHA256withRSA"),
    SHA256withECDSA("SHA256withECDSA")
}
