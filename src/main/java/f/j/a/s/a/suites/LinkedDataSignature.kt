package f.j.a.s.a.suites

import jakarta.json.Json
import jakarta.json.JsonObject

/**
 * Base class for signature suites; a missing proof becomes an empty JSON object.
 */
abstract class LinkedDataSignature (
    signatureType: String,
    proof: JsonObject? = null
) : ProofBase(signatureType = signatureType, proof = proof ?: Json.createObjectBuilder().build()) {
}
