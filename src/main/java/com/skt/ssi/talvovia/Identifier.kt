/*
 * Maps the schema, credential definition, optional revocation registry and timestamp of one
 * credential used in a proof.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class Identifier(
    @SerializedName("schema_id")
    val schemaId: String,
    @SerializedName("cred_def_id")
    val credDefId: String,
    @SerializedName("rev_reg_id")
    var revRegId: String?,
    var timestamp: Long?
)
