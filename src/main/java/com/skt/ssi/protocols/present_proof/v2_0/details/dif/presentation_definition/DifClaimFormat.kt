/*
 * Holds the accepted claim formats, one optional entry per format key; JWT entries list signing
 * algorithms, linked-data entries list proof types, and Gson binds each property to its snake_case
 * name.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.google.gson.annotations.SerializedName

data class DifClaimFormat(
    @SerializedName("jwt")
    val jwt: DifClaimJwtFormat? = null,
    @SerializedName("jwt_vc")
    val jwtVc: DifClaimJwtFormat? = null,
    @SerializedName("jwt_vp")
    val jwtVp: DifClaimJwtFormat? = null,
    @SerializedName("ldp")
    val ldp: DifClaimLdpFormat? = null,
    @SerializedName("ldp_vc")
    val ldpVc: DifClaimLdpFormat? = null,
    @SerializedName("ldp_vp")
    val ldpVp: DifClaimLdpFormat? = null
)
