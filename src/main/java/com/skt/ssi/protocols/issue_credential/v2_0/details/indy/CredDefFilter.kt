/*
 * Optional criteria for picking a credential definition, by schema or issuer fields or by
 * definition id; Gson maps each field to its snake_case JSON key.
 */
package com.skt.ssi.protocols.issue_credential.v2_0.details.indy

import com.google.gson.annotations.SerializedName

class CredDefFilter(
    @SerializedName("schema_id") val schemaId: String? = null,
    @SerializedName("schema_issuer_did") val schemaIssuerDid: String? = null,
    @SerializedName("schema_name") val schemaName: String? = null,
    @SerializedName("schema_version") val schemaVersion: String? = null,
    @SerializedName("issuer_did") val issuerDid: String? = null,
    @SerializedName("cred_def_id") val credDefId: String? = null
)
