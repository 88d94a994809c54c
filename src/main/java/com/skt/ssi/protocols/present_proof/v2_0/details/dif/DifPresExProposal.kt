/*
 * Holds the input descriptors that a DIF presentation proposal offers, serialized under
 * input_descriptors.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif

import com.google.gson.annotations.SerializedName
import com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition.DifInputDescriptor

data class DifPresExProposal(
    @SerializedName("input_descriptors") val inputDescriptors: List<DifInputDescriptor>
)
