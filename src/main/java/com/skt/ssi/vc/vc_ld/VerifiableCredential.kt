/*
 * Models a verifiable credential as Gson-mapped JSON, with JSON-LD field names such as "@context".
 * It can copy itself into a Jakarta JSON object and can print itself as JSON. toSuite reads the
 * embedded proof into an LDProof. It takes the proof type and a did:key verification method from
 * it and builds the matching signature suite. That suite is backed by a WalletSigner for the key
 * held in the wallet.
 */
package com.skt.ssi.vc.vc_ld

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import app.util.Log
import app.wallet3.DidWallet
import f.j.a.didkey.DidKey
import f.j.a.s.a.keys.WalletSigner
import f.j.a.s.a.suites.BbsBlsSignature2020
import f.j.a.s.a.suites.BbsBlsSignatureProof2020
import f.j.a.s.a.suites.Ed25519Signature2018
import f.j.a.s.a.suites.ProofBase
import jakarta.json.Json
import jakarta.json.JsonObject
import java.io.StringReader

/**
 * Most members stay as raw JsonElement because JSON-LD lets them be either a string or an object
 * or array, for example an issuer given as a DID string or as an object with an id.
 */
class VerifiableCredential(
    @SerializedName("@context")
    val context: JsonElement,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: JsonElement,
    @SerializedName("issuer")
    val issuer: JsonElement,
    @SerializedName("issuanceDate")
    val issuanceDate: String,
    @SerializedName("expirationDate")
    val expirationDate: String? = null,
    @SerializedName("credentialSubject")
    val credentialSubject: JsonElement,
    @SerializedName("credentialSchema")
    val credentialSchema: JsonElement? = null,
    @SerializedName("proof")
    val proof: JsonElement? = null,
    
    ) {
    companion object {
        private const val TAG = "VerifiableCredential"
        
        const val VERIFIABLE_CREDENTIAL_TYPE = "VerifiableCredential"
    }
    
    
    fun toDocument(): JsonObject {
        val reader = Json.createParser(
            StringReader(
                Gson().toJson(this)
            )
        )
        // The parser must be moved to the opening START_OBJECT event before getObject can read the
        // whole object, so this call cannot be skipped.
        reader.next()
        return reader.`object`
    }
    
    override fun toString(): String {
        return Gson().toJson(this)
    }
    
    /**
     * Builds the crypto suite matching the type of the embedded proof.
     */
    fun toSuite(wallet: DidWallet): ProofBase {
        // A proof with no "type" or "verificationMethod", or no proof at all, ends in a
        // NullPointerException on the non-null assertions below, before any suite is chosen.
        val ldProof = Gson().fromJson(proof, LDProof::class.java)
        val pType = ldProof!!.type!!.asString
        // asString expects the verification method to be a single string value; an object-form
        // method cannot be read here.
        val verificationMethod = ldProof.verificationMethod!!.asString
    
        // The method must be a did:key DID, because the signer's public key is taken from that DID
        // alone and the DID is never resolved further.
        val didKey = DidKey.fromDid(verificationMethod)
    
        // Ed25519Signature2018 is paired with an Ed25519 key, and both BBS+ types use a BLS12-381
        // G2 key. The two BBS+ branches differ only in which suite class wraps the signer.
        val suite = when (pType) {
            "Ed25519Signature2018" -> Ed25519Signature2018(
                WalletSigner(
                    wallet,
                    KeyType.ED25519,
                    didKey.publicKeyBase58
                )
            )
            BbsBlsSignature2020.SIGNATURE_TYPE -> BbsBlsSignature2020(
                WalletSigner(
                    wallet,
                    KeyType.BLS12381G2,
                    didKey.publicKeyBase58
                )
            )
            BbsBlsSignatureProof2020.SIGNATURE_TYPE -> BbsBlsSignatureProof2020(
                WalletSigner(
                    wallet,
                    KeyType.BLS12381G2,
                    didKey.publicKeyBase58
                )
            )
            else -> {
                // Any other proof type is logged and ends in SsiException, so callers get no suite
                // for unsupported proofs.
                val msg = "failed to create a crypto suite from a proof in the presentation. err: unknown type (${pType})"
                Log.errorTagged(Companion.TAG, msg)
                throw SsiException(msg)
            }
        }
        
        return suite
    }
}
