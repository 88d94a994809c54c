/*
 * Referent for one named attribute, adding a nullable concealable flag to the shared referent
 * fields.
 */
package com.skt.ssi.talvovia

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.Restriction

/**
 * nonRevoked is mutable, maps to JSON non_revoked, and the constructor defaults it to
 * NonRevoked().
 */
data class AttributeReferent(
    override val name: String,
    override val restrictions: List<Restriction>?,
    @SerializedName("non_revoked")
    override var nonRevoked: NonRevoked? = NonRevoked(),
    val concealable: Boolean?
) : Referent {

}
