package f.j.a.ledger

import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementTxnType
import ssi.settlement.VerifiedCredential
import app.wallet3.Did2
import java.util.concurrent.CompletableFuture

/**
 * Every call is asynchronous and delivers a String through a CompletableFuture; callers chain on
 * it rather than block.
 */
interface LedgerClient {
    /**
     * hash and enc default to null so a raw attribute lookup can omit them.
     */
    fun getAttrRequest(from: String, target: String, raw: String, hash: String? = null, enc: String? = null): CompletableFuture<String?>
    fun buildGetDefRequest(fromDid: Did2, ref: String, signatureType: Long): CompletableFuture<String>
    fun buildGetSchemaRequest(fromDid: Did2, id: String): CompletableFuture<String>
    fun buildGetClaimDefRequest(fromDid: Did2, schemaID: String, schemaSeqNo: Long, signatureType: Long): CompletableFuture<String>
    fun buildGetRevocRegRequest(fromDid: Did2, schemaId: String): CompletableFuture<String>
    /**
     * from and to bound the requested revocation delta.
     */
    fun buildGetRevocDeltaRequest(fromDid: Did2, schemaId: String, from: Long, to: Long): CompletableFuture<String>
    fun buildGetNymRequest(did: Did2, target: String): CompletableFuture<String>
    fun buildCredDefRequest(did: Did2, tnxType: SettlementTxnType, offerId: String, role: SettlementRole, t: SettlementResult, name: String, version: String, schemaId: String, credentials: List<VerifiedCredential>): CompletableFuture<String>
}
