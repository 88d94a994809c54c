/*
 * Turns either a raw credential JSON or a proof with its proof request into a list of
 * VerifiedCredential entries, then posts them to the ledger as a settlement. For a proof,
 * settleProof parses both JSON strings and merges revealed attributes, unrevealed attributes and
 * predicates into one entry per credential definition and revocation registry pair. For a raw
 * credential, settleRawCredential takes the attribute names from the keys of its "values" object.
 * Both paths end in settleCost, which looks up the primary DID, then the pairwise DID record, then
 * posts to the ledger. Any failure in that chain is logged and yields an empty string.
 */
package app.credential.proof

import com.google.gson.Gson
import com.skt.ssi.talvovia.AttributeInfo
import com.skt.ssi.talvovia.Identifier
import com.skt.ssi.talvovia.Proof
import com.skt.ssi.talvovia.ProofRequest
import com.skt.ssi.talvovia.Referent
import com.skt.ssi.wallet.indy.DidType
import com.skt.ssi.wallet.indy.LocalDidRecord
import app.plugin.profile.PluginContext
import app.util.Log
import app.util.getJsonObject
import app.util.getMap
import app.util.getString
import app.wallet3.DidWallet
import f.j.a.ledger.LedgerClient
import app.sdk.agent.storage.RecordStorage
import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementTxnType
import ssi.settlement.VerifiedCredential
import java.util.concurrent.CompletableFuture

class ProofCredentialService(session: PluginContext) {

    private val tag = ProofCredentialService::class.java.simpleName

    /**
     * The wallet, storage and ledger are fetched from the session container once, at construction,
     * and a missing or differently typed entry makes these casts throw right away.
     */
    private val wallet = session.context.container.instances[DidWallet::class.java] as DidWallet
    private val storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage
    private val ledger = session.context.container.instances[LedgerClient::class.java] as LedgerClient

    /**
     * Each referent in collection that the request also names adds ref.name to the credential
     * chosen by attribute.subProofIndex into identifers. For example, "name" and "age" both at
     * index 0 end up as one entry with claims [name, age].
     */
    private fun collectAttributes(collection: Map<String, AttributeInfo>, requested: Map<String, Referent>, identifers: List<Identifier>, verifiedCredentials: List<VerifiedCredential>): MutableList<VerifiedCredential> {
        // Only the list is copied: matching entries are changed in place, so the caller's
        // VerifiedCredential objects gain the new claims too.
        val credentials = verifiedCredentials.toMutableList()
        for ((referent, attribute) in collection) {
            // Referents that the request does not name are skipped.
            val ref = requested[referent] ?: continue
            // An index outside identifers throws here.
            val matched = identifers[attribute.subProofIndex]

            var verifiedCredential = credentials.find {
                (it.credDefId == matched.credDefId) && (it.revRegId == matched.revRegId)
            }
            if (verifiedCredential != null) {
                // A name already present is not added twice.
                if (!verifiedCredential.claims.contains(ref.name)) {
                    verifiedCredential.claims.add(ref.name)
                }
            } else {
                verifiedCredential = VerifiedCredential(matched.credDefId, matched.revRegId, mutableListOf(ref.name))
                credentials.add(verifiedCredential)
            }
        }
        return credentials
    }

    private fun extractVerifiedCredentials(proofReqJson: String, proofJson: String): List<VerifiedCredential> {
        Log.debugTagged(tag, "extractVeirifiedCredentials >>> proofReqJson: $proofReqJson, proofJson: $proofJson")
        val proof = Gson().fromJson(proofJson, Proof::class.java)
        val proofReq = Gson().fromJson(proofReqJson, ProofRequest::class.java)

        var verifiedCredentials = emptyList<VerifiedCredential>()

        // The three passes each feed the previous result onward, so one credential's revealed,
        // unrevealed and predicate names merge into a single entry.
        verifiedCredentials = collectAttributes(proof.requestedProof.revealedAttrs, proofReq.requestedAttributes, proof.identifiers, verifiedCredentials)
        verifiedCredentials = collectAttributes(proof.requestedProof.unrevealedAttrs, proofReq.requestedAttributes, proof.identifiers, verifiedCredentials)
        // Predicates are matched against requestedPredicates, not requestedAttributes.
        verifiedCredentials = collectAttributes(proof.requestedProof.predicates, proofReq.requestedPredicates, proof.identifiers, verifiedCredentials)

        return verifiedCredentials
    }

    fun settleRawCredential(myDid: String, threadId: String, txnType: SettlementTxnType, role: SettlementRole, result: SettlementResult, sPairDid: String, cPairDid: String, rawCredential: String): CompletableFuture<String> {
        val cred = rawCredential.let {
            // A null cred_def_id throws at this point, while rev_reg_id may stay null.
            val credDefId = getString(it, "cred_def_id")!!
            val revRegId = getString(it, "rev_reg_id")
            // Only the keys of "values" are kept as claim names, and the values themselves are
            // dropped.
            val attributes = getJsonObject(it, "values").toString().getMap(String::class.java, Any::class.java)
                .keys.toList()

            VerifiedCredential(credDefId, revRegId, attributes.toMutableList())
        }
        return settleCost(myDid, threadId, txnType, role, result, sPairDid, cPairDid, listOf(cred))
    }

    fun settleProof(myDid: String, threadId: String, txnType: SettlementTxnType, role: SettlementRole, result: SettlementResult, sPairDid: String, cPairDid: String, proofReq: String, proof: String): CompletableFuture<String> {
        return settleCost(myDid, threadId, txnType, role, result, sPairDid, cPairDid, extractVerifiedCredentials(proofReq, proof))
    }

    private fun settleCost(myDid: String, txnId: String, txnType: SettlementTxnType, role: SettlementRole, result: SettlementResult, sPairDid: String, cPairDid: String, credentials: List<VerifiedCredential>): CompletableFuture<String> {
        // The threadId from the public methods arrives here as txnId.
        return wallet.getPrimaryDid()
            .thenCompose { did ->
                LocalDidRecord.retrieveByDid(storage, myDid, DidType.TYPE_PAIRWISE)
                    .thenCompose { endpointDid ->
                        // without a pairwise record endpoint, the primary DID is used
                        ledger.postSettlement(did, txnType, txnId, role, result, endpointDid?.endpointDid
                            ?: did.did, sPairDid, cPairDid, credentials
                        )
                    }
            }
            .exceptionally {
                // The failure becomes a normal "" result, so callers never see the exception.
                Log.warnTagged(tag, "failed to settle the cost. txnId: $txnId")
                ""
            }

    }

}
