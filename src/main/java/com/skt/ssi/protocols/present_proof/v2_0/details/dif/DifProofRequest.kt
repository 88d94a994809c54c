/*
 * Pairs the options of a DIF proof request with its presentation definition. DifPresExDetailRecord
 * stores this object as proof_request.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif

import com.google.gson.annotations.SerializedName
import com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition.DifPresentationDefinition

data class DifProofRequest(
    @SerializedName("options") val options: DifProofRequestOptions,
    @SerializedName("presentation_definition") val presentationDefinition: DifPresentationDefinition
)
