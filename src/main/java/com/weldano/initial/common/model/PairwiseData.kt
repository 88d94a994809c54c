/*
 * Pairwise relation between our DID and their DID, plus its metadata.
 */
package com.weldano.initial.common.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class PairwiseData(
  @SerializedName("my_did") val myDid: DIDData?,
  @SerializedName("their_did") val theirData: DIDData?,
  @SerializedName("metadata") val pairwiseMeta: PairwiseMeta
) {

  /**
   * Not a ChannelResponse, so it serializes itself; the keys come out as my_did, their_did and
   * metadata.
   */
  fun toJSonString(): String {
    return Gson().toJson(this).toString()
  }
}
