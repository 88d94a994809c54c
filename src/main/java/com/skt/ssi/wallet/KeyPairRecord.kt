/*
 * Stores a key pair as a storage record. The constructor Base58-encodes the signer's public key
 * and, if present, its private key. The tags JSON, made of the public key and key type, is what
 * retrieveByTags searches on. A lookup queries by RECORD_TYPE plus that tag JSON, and
 * TagFilterMapper then turns each hit back into a KeyPairRecord bound to the storage.
 */
package com.skt.ssi.wallet

import app.util.Base58
import app.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import app.sdk.agent.storage.RecordStorage
import f.j.a.s.a.keys.MessageSigner
import java.util.concurrent.CompletableFuture

class KeyPairRecord(keyPair: MessageSigner, @SerializedName("key_type") val keyType: KeyType, var metadata: String? = null) : BaseRecord() {

    @SerializedName("public_key")
    val publicKey: String

    @SerializedName("secret_key")
    val secretKey: String?

    init {
        publicKey = Base58.encode(keyPair.getPublicKeyBytes())
        // secretKey stays null when the signer exposes no private key, so a record can hold only
        // the public half.
        secretKey = keyPair.privateKey?.let { Base58.encode(it) }
    }

    override val type: String
        get() = RECORD_TYPE

    override var id: String? = null

    override val tags: String
        get() = Gson().toJson(Tags(publicKey, keyType))

    companion object {

        const val RECORD_TYPE = "key_pair"
        private const val TAG = "KeyPairRecord"

        fun retrieveByTags(storage: RecordStorage, publicKeyBase58: String?, keyType: KeyType? = null): CompletableFuture<List<KeyPairRecord>> {
            Log.debugTagged(TAG, "retrieveByTags >>> publicKeyBase58: $publicKeyBase58, keyType: $keyType")
            // Default Gson omits null fields, so a null keyType yields a filter on the public key
            // alone, and both nulls yield an empty filter object.
            val tagFilter = Gson().toJson(Tags(publicKey = publicKeyBase58, keyType = keyType))
            val postFilter = mapOf<String, String>()
            Log.traceTagged(BaseRecord.TAG, "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter")

            // At most 1000 records are requested. With the empty post filter, the mapper keeps
            // every returned hit.
            val future = storage.searchRecord(RECORD_TYPE, tagFilter, 1000)

            return future.thenApply(TagFilterMapper(postFilter, storage))
        }

        data class Tags(
                @SerializedName("public_key") val publicKey: String? = null,
                @SerializedName("key_type") val keyType: KeyType? = null
        )
    }
}
