/*
 * Two DID kinds, each serialized by Gson as its lowercase string value.
 */
package com.skt.ssi.wallet.indy

import com.google.gson.annotations.SerializedName

enum class DidType(val value: String) {
  @SerializedName("primary")
  TYPE_PRIMARY("primary"),
  @SerializedName("pairwise")
  TYPE_PAIRWISE("pairwise")
}
