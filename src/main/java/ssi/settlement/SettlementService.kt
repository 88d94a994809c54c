/*
 * Turns settlement parameters into the JSON text of a ledger request. The call logs the scalar
 * inputs and builds the request, whose constructor stamps the current time. It then serializes the
 * request before returning.
 */
package ssi.settlement

import app.util.Log
import app.util.completed
import java.util.concurrent.CompletableFuture

class SettlementService {
    private val tag = SettlementService::class.java.simpleName

    fun buildSettlementRequest(
        did: String,
        txnType: SettlementTxnType,
        txnId: String,
        role: SettlementRole,
        result: SettlementResult,
        sPublicDid: String,
        sPairwiseDid: String,
        cPairwiseDid: String,
        verifiedCredentials: List<VerifiedCredential>
    ): CompletableFuture<String> {
        // Logs every argument except verifiedCredentials, with the enums shown by their stored
        // values.
        Log.debugTagged(
            tag,
            "buildSettlementRequest >>> did: $did, txnType: ${txnType.value}, txnId: $txnId, role: ${role.value}, result: ${result.value}, sPublicDid: $sPublicDid, sPairwiseDid: $sPairwiseDid, cPairwiseDid: $cPairwiseDid"
        )

        // The JSON is built synchronously on the caller's thread before completed wraps it into
        // the returned future.
        return completed(
            SettlementRequest(
                did,
                txnType,
                txnId,
                role,
                result,
                sPublicDid,
                sPairwiseDid,
                cPairwiseDid,
                verifiedCredentials
            ).toString()
        )
    }
}
