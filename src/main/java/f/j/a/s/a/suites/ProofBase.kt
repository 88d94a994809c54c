package f.j.a.s.a.suites

import jakarta.json.JsonObject

/**
 * Base class for linked data proof suites.
 */
abstract class ProofBase(
    signatureType: String,
    proof: JsonObject,
) {

}
