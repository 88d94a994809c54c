/*
 * Wraps settlement data as a ledger operation body under a fixed code.
 */
package ssi.settlement

import f.j.a.ledger.OperationBody
import com.google.gson.annotations.SerializedName

data class SettlementOperation(
    @SerializedName("data") private val data: SettlementData
) : OperationBody("1008")
