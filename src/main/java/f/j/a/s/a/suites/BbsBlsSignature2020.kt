/*
 * Defines the BbsBlsSignature2020 suite, which keeps a MessageSigner and hands its type name and
 * the given proof up to LinkedDataSignature.
 */
package f.j.a.s.a.suites

import f.j.a.s.a.keys.MessageSigner
import jakarta.json.JsonObject
import jakarta.json.JsonValue
import java.text.SimpleDateFormat

/**
 * Signature suite for BbsBlsSignature2020.
 */
class BbsBlsSignature2020(
    val keyPair: MessageSigner,
    proof: JsonObject? = null,
    verificationMethod: JsonValue? = null,
    verificationKey: String? = null
) : LinkedDataSignature(SIGNATURE_TYPE, proof) {

    companion object {
        val SIGNATURE_TYPE = "BbsBlsSignature2020"
        /**
         * The pattern has no zone field, so the text it formats or parses follows this instance's
         * time zone.
         */
        var dateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
    }
}
