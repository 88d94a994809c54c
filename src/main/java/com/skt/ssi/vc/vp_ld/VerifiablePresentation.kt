package com.skt.ssi.vc.vp_ld

import app.util.Log
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import com.skt.ssi.vc.vc_ld.LDProof
import com.skt.ssi.vc.vc_ld.VerifiableCredential
import f.j.a.didkey.DidKey
import f.j.a.s.a.keys.WalletSigner
import f.j.a.s.a.suites.BbsBlsSignature2020
import f.j.a.s.a.suites.BbsBlsSignatureProof2020
import f.j.a.s.a.suites.Ed25519Signature2018
import f.j.a.s.a.suites.ProofBase
import jakarta.json.Json
import jakarta.json.JsonObject
import java.io.StringReader

open class VerifiablePresentation(@SerializedName("@context") val context: JsonElement,
                             @SerializedName("id") var id: String? = null,
                             @SerializedName("type") val type: JsonElement,
                             @SerializedName("verifiableCredential") val credentials: List<VerifiableCredential>? = null,
                             @SerializedName("holder") var holder: String? = null,
                             @SerializedName("proof") var proof: LDProof? = null
) {

    fun toDocument(): JsonObject {
        val parser = Json.createParser(StringReader(Gson().toJson(this)))
        // The parser starts before any event. next() moves it onto the START_OBJECT of the
        // serialized presentation, which getObject requires, so without it the read fails.
        parser.next()
        return parser.`object`
    }

    fun toSuite(wallet: DidWallet): ProofBase {
        // The !! operators throw NullPointerException when proof, its type or its verification
        // method is absent, before any suite is chosen.
        val type = proof!!.type!!.asString
        val didKey = DidKey.fromDid(proof!!.verificationMethod!!.asString)
        return when {
            type == "Ed25519Signature2018" -> {
                val signer = WalletSigner(wallet, KeyType.ED25519, didKey.publicKeyBase58)
                Ed25519Signature2018(signer)
            }
            type == BbsBlsSignature2020.SIGNATURE_TYPE -> {
                // Both BBS+ suites use a BLS12381G2 key, while Ed25519Signature2018 uses an
                // ED25519 key. Each signer gets the Base58 public key of the DID named in the
                // proof.
                val signer = WalletSigner(wallet, KeyType.BLS12381G2, didKey.publicKeyBase58)
                BbsBlsSignature2020(signer)
            }
            type == BbsBlsSignatureProof2020.SIGNATURE_TYPE -> {
                val signer = WalletSigner(wallet, KeyType.BLS12381G2, didKey.publicKeyBase58)
                BbsBlsSignatureProof2020(signer)
            }
            else -> {
                // An unmatched proof type is logged and then thrown as SsiException, so callers
                // never receive a default suite.
                val message = "failed to create a crypto suite from a proof in the presentation. err: unknown type ($type)"
                Log.errorTagged(TAG, message)
                throw SsiException(message)
            }
        }
    }

    companion object {
        private const val TAG = "VerifiablePresentation"

        const val VERIFIABLE_PRESENTATION_TYPE = "VerifiablePresentation"
    }
}
