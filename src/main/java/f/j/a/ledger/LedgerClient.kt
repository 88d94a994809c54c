/*
 * Contract for asynchronous ledger access: reads of attributes, schemas, credential definitions
 * and revocation registry definitions, states and deltas, plus posting a settlement record. Every
 * method returns a CompletableFuture whose result is a string.
 */
package f.j.a.ledger

import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementTxnType
import ssi.settlement.VerifiedCredential
import app.wallet3.Did2
import java.util.concurrent.CompletableFuture

interface LedgerClient {
    /**
     * Unlike the other methods it takes plain DID strings and may complete with null; hash and enc
     * default to null.
     */
    fun getAttrRequest(submitterDid: String, targetDid: String, attrKey: String, hash: String? = null, enc: String? = null): CompletableFuture<String?>
    fun getRevocReg(submitterDid: Did2, revRegId: String, timestamp: Long): CompletableFuture<String>
    fun getCredDef(submitterDid: Did2, credDefId: String): CompletableFuture<String>
    fun getRevocRegDeltaRaw(submitterDid: Did2, revRegId: String, from: Long, to: Long): CompletableFuture<String>
    fun getSchema(submitterDid: Did2, schemaId: String): CompletableFuture<String>
    fun getRevocRegDelta(submitterDid: Did2, revRegId: String, from: Long, to: Long): CompletableFuture<String>
    fun getRevocRegDef(submitterDid: Did2, revRegId: String): CompletableFuture<String>
    fun postSettlement(submitterDid: Did2, txnType: SettlementTxnType, txnId: String, role: SettlementRole, result: SettlementResult, sPublicDid: String, sPairwiseDid: String, cPairwiseDid: String, verifiedCredentials: List<VerifiedCredential>): CompletableFuture<String>
}
