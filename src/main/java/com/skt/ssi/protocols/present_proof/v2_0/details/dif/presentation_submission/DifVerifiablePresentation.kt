/*
 * Extends VerifiablePresentation with a presentation_submission field. One object then carries the
 * credentials, the optional holder and proof, and the submission that maps them to descriptors.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_submission

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.skt.ssi.vc.vc_ld.LDProof
import com.skt.ssi.vc.vc_ld.VerifiableCredential
import com.skt.ssi.vc.vp_ld.VerifiablePresentation

/**
 * Only submission is declared as a property here. The other arguments go to the parent
 * constructor, with context passed before id.
 */
class DifVerifiablePresentation(@SerializedName("presentation_submission") var submission: DifPresentationSubmission,
                                id: String,
                                context: JsonElement,
                                type: JsonElement,
                                credentials: List<VerifiableCredential>,
                                holder: String? = null,
                                proof: LDProof? = null
): VerifiablePresentation(context, id, type, credentials, holder, proof) {

companion object {
    private const val TAG = "DifVerifiablePresentation"
}

}
