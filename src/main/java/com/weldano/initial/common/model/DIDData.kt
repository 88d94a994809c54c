/*
 * DID record whose fields serialize under the JSON keys did, verkey and metadata.
 */
package com.weldano.initial.common.model

import com.google.gson.annotations.SerializedName

class DIDData(
  @SerializedName("did") var did: String?,
  @SerializedName("verkey") var verKey: String?,
  @SerializedName("metadata") var metaData: String?
) {

}
