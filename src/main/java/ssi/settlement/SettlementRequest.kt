/*
 * Builds a ledger request whose operation carries settlement data, stamps it with the current
 * time, and exposes the whole object as Gson JSON.
 */
package ssi.settlement

import f.j.a.ledger.LedgerRequest
import com.google.gson.Gson

class SettlementRequest(
    did: String,
    txnType: SettlementTxnType,
    txnId: String,
    role: SettlementRole,
    result: SettlementResult,
    sPublicDid: String,
    sPairwiseDid: String,
    cPairwiseDid: String,
    verifiedCredentials: List<VerifiedCredential>
) : LedgerRequest(identifier = did) {
    companion object Time {
        /**
         * Scales milliseconds to nanoseconds, so 1,500 ms becomes 1,500,000,000.
         */
        private fun millisToNanos(millis: Long): Long = millis * 1000000
    }

    init {
        // A single clock reading feeds both reqId and the data timestamp, so the two always
        // describe the same instant.
        val timestamp = System.currentTimeMillis()
        reqId = millisToNanos(timestamp)
        operation = SettlementOperation(
            SettlementData(
                txnType = txnType.value,
                txnId = txnId,
                role = role.value,
                result = result.value,
                sPublicDid = sPublicDid,
                sPairwiseDid = sPairwiseDid,
                cPairwiseDid = cPairwiseDid,
                verifiedCredentials = verifiedCredentials,
                timestamp = timestamp
            )
        )
    }

    /**
     * Serializes this request, including the reqId and operation set in init, with Gson.
     */
    override fun toString(): String = Gson().toJson(this)
}
