/*
 * Models one presentation requirement: either a set of input descriptors or, when there are none,
 * nested requirements, bounded by count and minimum. filter matches credential records against
 * each descriptor, or recurses into each nested requirement, and returns the surviving records
 * keyed by descriptor id.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif

import com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition.DifInputDescriptor
import com.skt.ssi.vc.vc_ld.VerifiableCredentialRecord

data class DifRequirement (
    val count: Int? = null,
    val maximum: Int? = null,
    val minimum: Int? = null,
    val inputDescriptors: List<DifInputDescriptor>? = null,
    val nestedReq: List<DifRequirement>? = null
) {

    companion object {
        private val TAG = "DifRequirement"
    }

    private fun validateCount(actualCount: Int): Boolean {
        count?.let {
            if (it > 0 && count != actualCount) {
                return false
            }
        }

        minimum?.let {
            if (it > 0 && minimum > actualCount) {
                return false
            }
        }

        maximum?.let {
            if (it > 0 && maximum < actualCount){
                return false
            }
        }

        return true
    }

    fun filter(credentials: List<VerifiableCredentialRecord>, filters: String? = null): Map<String, List<VerifiableCredentialRecord>> {
        val result= LinkedHashMap<String, List<VerifiableCredentialRecord>>()
        // Counts descriptors or nested requirements that yielded anything; with count 2 and only
        // one of three descriptors finding credentials, matched is 1 and filter returns an empty
        // map.
        var matched = 0
        val descriptors = inputDescriptors ?: listOf()

        if (descriptors.isNotEmpty()) {
            descriptors.forEach {
                // Schema filtering runs first, so constraints only see records that already passed
                // the schema check.
                val credentials = it.filterByConstraints(it.filterBySchema(credentials))
                if (credentials.isNotEmpty()) {
                    result[it.id] = credentials
                    matched++
                }
            }
        } else {
            // Reached when inputDescriptors is null or empty, so nestedReq must then be non-null
            // or this throws.
            nestedReq!!.forEach {
                val clues = it.filter(credentials, filters)
                if (clues.isEmpty()) return@forEach
                // Results merge by descriptor id, so a later nested requirement reporting the same
                // id replaces the earlier list.
                result.putAll(clues)
                matched++
            }
        }

        // Too few matches can never meet count or minimum; more leave the holder a choice.
        if (matched < (count ?: 0) || matched < (minimum ?: 0)) return LinkedHashMap()

        return result
    }

}
