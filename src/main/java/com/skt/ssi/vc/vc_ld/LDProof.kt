/*
 * Gives a linked-data proof a JSON form that Gson can read and write, and copies it into a Jakarta
 * JSON object for code that works on that API. Gson writes the object to text and a Jakarta parser
 * reads the text back.
 */
package com.skt.ssi.vc.vc_ld

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import jakarta.json.Json
import jakarta.json.JsonObject
import java.io.StringReader

data class LDProof(
    var type: JsonElement? = null,
    var proofPurpose: ProofPurpose? = null,
    var verificationMethod: JsonElement? = null,
    var created: String? = null,
    val domain: String? = null,
    val challenge: String? = null,
    var jws: String? = null,
    var proofValue: String? = null,
    val nonce: String? = null
) {
    companion object {
        private val TAG: String? = LDProof::class.java.simpleName
    }
    
    /**
     * The SerializedName annotations make Gson read and write each purpose by its JSON name, such
     * as "assertionMethod", and not by the Kotlin constant name.
     */
    enum class ProofPurpose(val value: String) {
        @SerializedName("authentication")
        AUTHENTICATION("authentication"),
        @SerializedName("assertionMethod")
        ASSERTION_METHOD("assertionMethod"),
        @SerializedName("keyAgreement")
        KEY_AGREEMENT("keyAgreement"),
        @SerializedName("contractAgreement")
        CONTRACT_AGREEMENT("contractAgreement");
    }

    /**
     * Gson leaves out null properties by default, so any field left unset is missing from the
     * returned object rather than present as JSON null.
     */
    fun toDocument(): JsonObject {
        val reader = Json.createParser(
            StringReader(
                Gson().toJson(this)))
        
        reader.next()
        val jo = reader.`object`
        
        return jo
    }
    
    
}
