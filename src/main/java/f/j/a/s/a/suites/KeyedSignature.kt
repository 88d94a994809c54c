/*
 * Base class for suites bound to a MessageSigner. It keeps the signer and passes the type, proof
 * and verification details up to LinkedDataProof.
 */
package f.j.a.s.a.suites

import f.j.a.s.a.keys.MessageSigner
import jakarta.json.JsonObject
import jakarta.json.JsonValue

abstract class KeyedSignature(
  signatureType: String,
  algorithm: String,
  requiredKeyType: String,
  val keyPair: MessageSigner,
  proof: JsonObject?,
  verificationMethod: JsonValue?,
  verificationKey: String?
) : LinkedDataProof(signatureType, proof, verificationMethod, verificationKey)
