/*
 * Holds the settlement fields that become the data object of a ledger operation; enum inputs
 * arrive here already reduced to their Int or String values.
 */
package ssi.settlement

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so verifiedCredentials is written under the key
 * credentials.
 */
data class SettlementData(
    @SerializedName("txnType") private var txnType: Int,
    @SerializedName("txnId") private var txnId: String,
    @SerializedName("role") private var role: String,
    @SerializedName("result") private var result: String,
    @SerializedName("sPublicDid") private val sPublicDid: String,
    @SerializedName("sPairwiseDid") private val sPairwiseDid: String,
    @SerializedName("cPairwiseDid") private val cPairwiseDid: String,
    @SerializedName("credentials") private val verifiedCredentials: List<VerifiedCredential>,
    @SerializedName("timestamp") private val timestamp: Long
)
