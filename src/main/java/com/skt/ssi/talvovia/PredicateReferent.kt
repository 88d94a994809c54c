/*
 * A predicate entry of a proof request that implements Referent with snake_case Gson names. Each
 * new instance gets its own default window, which ends when that instance is created.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.Restriction

data class PredicateReferent(
    override val name: String,
    override val restrictions: List<Restriction>,
    @SerializedName("non_revoked")
    override var nonRevoked: NonRevoked? = NonRevoked(),
    @SerializedName("p_type")
    val pType: String,
    @SerializedName("p_value")
    val pValue: Int
) : Referent
