/*
 * Loads every DID the wallet holds, together with its verkey and parsed metadata. The library's
 * list result is read as Item records whose metadata is a raw JSON string. Each string is decoded
 * into Metadata and wrapped with the DID and verkey in an IndyDidWithMeta. Any failure in the
 * chain is logged and rethrown as SsiException inside the returned future.
 */
package com.skt.ssi.wallet.indy

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService
import app.util.Log
import app.util.getList
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import java.util.concurrent.CompletableFuture

data class IndyDidWithMeta(val did: String, val verkey: String, val metadata: Companion.Metadata) {

  companion object {
    const val TAG = "IndyDidWithMeta"

    data class Metadata(
      var primary: Boolean? = null,
      @SerializedName("endpoint_did")
      var endpointDid: String? = null
    ) {
      override fun toString(): String {
        // Produces JSON with the endpoint_did key, and Gson's default settings leave out fields
        // that are null.
        return Gson().toJson(this)
      }
    }

    data class Item(
      val did: String,
      val verkey: String,
      val metadata: String?
    )

    fun listDidsWithMeta(wallet: WalletService): CompletableFuture<List<IndyDidWithMeta>> =
      SsiSdk.libIndy.didService().getListMyDidsWithMeta(wallet)
        .thenApply {
          val gson = Gson()
          it.getList(Item::class.java).map { item ->
            // Missing metadata is parsed as an empty JSON object
            val meta = gson.fromJson(item.metadata ?: "{}", Metadata::class.java)
            IndyDidWithMeta(item.did, item.verkey, meta)
          }
        }
        .exceptionally { e ->
          val errMsg = "failed to load did with meta. err: ${e.message}"
          Log.errorTagged(TAG, errMsg)
          // Throwing inside exceptionally makes the returned future complete exceptionally, with
          // the SsiException as the cause, rather than yield a value.
          throw SsiException(errMsg)
        }
  }
}
