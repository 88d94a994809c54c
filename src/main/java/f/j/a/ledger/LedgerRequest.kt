/*
 * Gson-serialized ledger request envelope: request id, submitter identifier, operation body and
 * protocol version, which defaults to 2.
 */
package f.j.a.ledger

import com.google.gson.annotations.SerializedName

open class LedgerRequest(
    @SerializedName("reqId")
    var reqId: Long? = null,

    @SerializedName("identifier")
    val identifier: String? = null,

    @SerializedName("operation")
    var operation: OperationBody? = null,

    @SerializedName("protocolVersion")
    val protocolVersion: Int = 2
)
