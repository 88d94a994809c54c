/*
 * Gson model of a presentation submission that ties a definition id to its list of descriptor
 * mappings.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_submission

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each construction gets a fresh random UUID as id. On reading, Gson accepts either
 * "descriptor_maps" or "descriptor_map", but it writes only "descriptor_maps".
 */
data class DifPresentationSubmission(@SerializedName("id") val id: String = UUID.randomUUID().toString(), // required
                                     @SerializedName("definition_id") val definitionId: String, // required
                                     @SerializedName(value = "descriptor_maps", alternate = ["descriptor_map"]) val descriptorMaps: List<DifInputDescriptorMapping>) {

}
