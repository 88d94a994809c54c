package f.j.a.ledger

import com.google.gson.annotations.SerializedName

/**
 * Base for operation payloads; Gson writes operationType under the JSON key "type".
 */
open class OperationBody(
    @SerializedName("type")
    private val operationType: String
)
