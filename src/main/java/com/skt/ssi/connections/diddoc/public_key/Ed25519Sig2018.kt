/*
 * A PublicKey of type Ed25519VerificationKey2018 whose value() returns the publicKeyBase58 field
 * and whose authType() returns Ed25519SignatureAuthentication2018.
 */
package com.skt.ssi.connections.diddoc.public_key

class Ed25519Sig2018(did: String, ident: String, controller: String, value: String) :
    PublicKey(did, ident, controller, Spec) {

    val publicKeyBase58: String = value
    override fun value() : String = publicKeyBase58
    override fun authType() : String = AuthType

    companion object {
        const val Spec = "Ed25519VerificationKey2018"
        const val AuthType = "Ed25519SignatureAuthentication2018"
    }
}
