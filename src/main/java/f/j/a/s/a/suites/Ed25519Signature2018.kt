/*
 * Defines the Ed25519Signature2018 suite by fixing KeyedSignature's algorithm to EdDSA and its
 * required key type to Ed25519VerificationKey2018. The signer, proof and verification details are
 * forwarded unchanged.
 */
package f.j.a.s.a.suites

import f.j.a.s.a.keys.MessageSigner
import jakarta.json.JsonObject
import jakarta.json.JsonValue

class Ed25519Signature2018(
  keyPair: MessageSigner, proof: JsonObject? = null, verificationMethod: JsonValue? = null, verificationKey: String? = null
) :
  KeyedSignature(SIGNATURE_TYPE, "EdDSA", "Ed25519VerificationKey2018", keyPair, proof, verificationMethod, verificationKey) {
  companion object {
    private const val SIGNATURE_TYPE = "Ed25519Signature2018"
  }
}
