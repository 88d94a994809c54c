/*
 * Describes one credential as Gson-mapped JSON: its referent, attribute values, schema and
 * definition ids, and nullable revocation ids.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName

data class CredentialInfoRaw (
    val referent: String,
    val attrs: Map<String, String>,
    @SerializedName("schema_id") val schemaId: String,
    @SerializedName("cred_def_id") val credDefId: String,
    @SerializedName("rev_reg_id") val revRegId: String?,
    @SerializedName("cred_rev_id") val credRevId: String?
)
