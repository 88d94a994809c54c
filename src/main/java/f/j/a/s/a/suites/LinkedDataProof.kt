package f.j.a.s.a.suites

import jakarta.json.Json
import jakarta.json.JsonObject
import jakarta.json.JsonValue

/**
 * Base class for linked data proofs; a missing proof becomes an empty JSON object.
 */
abstract class LinkedDataProof (
    signatureType: String,
    proof: JsonObject?,
    verificationMethod: JsonValue?,
    verificationKey: String?
) : ProofBase(signatureType = signatureType, proof = proof ?: Json.createObjectBuilder().build()) {

}
