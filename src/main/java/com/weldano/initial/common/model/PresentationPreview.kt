/*
 * Presentation preview built for one DID, made of request, predicate and self-attested preview
 * lists and a comment. It is not a ChannelResponse, so it defines its own toJSonString.
 */
package com.weldano.initial.common.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.PredicatePreview
import com.skt.ssi.api.RequestPreview
import com.skt.ssi.api.SelfAttestedPreview

class PresentationPreview(val did: String
                         ,var requestPreviews: List<RequestPreview>
                         ,var predicatePreviews: List<PredicatePreview>
                         ,@SerializedName(value = "selfAttestedPreview") var selfAttestedPreviews: List<SelfAttestedPreview>
                         ,var comment: String
) {
  /**
   * Because of the annotation, selfAttestedPreviews is written under the singular key
   * selfAttestedPreview.
   */
  fun toJSonString(): String {
    return GsonBuilder().create().toJson(this).toString()
  }
}
