package com.skt.ssi.api

import com.google.gson.annotations.SerializedName

/**
 * TalvoVia restriction context
 */
data class Restriction @JvmOverloads constructor(@SerializedName("schema_id") val schemaId: String?,
                       @SerializedName("cred_def_id") val credDefId: String?,
                       @SerializedName("schema_issuer_did") val schemaIssuerDid: String? = null,
                       @SerializedName("schema_name") val schemaName: String? = null,
                       @SerializedName("schema_version") val schemaVersion: String? = null,
                       @SerializedName("issuer_did")val issuerDid: String? = null
)
