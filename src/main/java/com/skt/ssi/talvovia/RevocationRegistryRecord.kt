/*
 * Persists revocation registry settings as Gson-encoded records of type "rev_reg" and finds them
 * again in storage, either by record id or by credential definition id. The tags getter writes a
 * cred_def_id tag object, and retrieveByCredDefId rebuilds that same object as its search filter,
 * so the two must keep the same shape for a lookup by credDefId to match. Both lookups return
 * CompletableFutures, and private mapper classes turn the raw storage results into records.
 */
package com.skt.ssi.talvovia

import app.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchOption
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class RevocationRegistryRecord (
  @SerializedName("id") override var id: String?,
  @SerializedName("cred_def_id") val credDefId: String,
  @SerializedName("tag") val tag: String,
  @SerializedName("shard_num") val shardNum: Int,
  @SerializedName("capacity") val capacity: Int,
  @SerializedName("revocation_registry_type") val revRegType: String,
  @SerializedName("issuance_type") val issuanceType: String,
  @SerializedName("tails_name") val tailsName: String,
  @SerializedName("tails_location") val tailsLocation: String
) : BaseRecord() {

  companion object {
    private const val TAG = "RevocationRegistryRecord"
    private const val RECORD_TYPE = "rev_reg"

      fun retrieveByCredDefId(storage: RecordStorage, credDefId: String): CompletableFuture<List<RevocationRegistryRecord>> {
          Log.debugTagged(TAG, "retrieveByCredDefId: $credDefId")

          // Serializes to an object with a single cred_def_id field, the same shape that the tags
          // getter stores.
          val tagFilter = Gson().toJson(CredDefTags(credDefId))

          // Fetches at most 10000 matches in one search, and SearchResultMapper decodes and orders
          // them.
          return storage.searchRecord(RECORD_TYPE, tagFilter, 10000, SearchOption()).thenApply(SearchResultMapper())
      }

      @Suppress("UNCHECKED_CAST")
      fun retrieveById(storage: RecordStorage, id: String): CompletableFuture<RevocationRegistryRecord> {
          Log.debugTagged(TAG, "retrieveById: $id")
          Log.traceTagged(
            BaseRecord.TAG,
            "retrieveById >>> type: $RECORD_TYPE, id: $id"
          )

          // A null RecordResult maps to a null record, and failures go to
          // IdentifiedRecordErrorHandler. The unchecked cast only relabels the future's generic
          // type, so nothing about the handler's value is checked at runtime.
          return storage.getRecord(RECORD_TYPE, id).thenApply(RecordMapper(storage))
              .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id)) as CompletableFuture<RevocationRegistryRecord>
      }

      private class SearchResultMapper : Function<SearchResult, List<RevocationRegistryRecord>> {
        override fun apply(result: SearchResult): List<RevocationRegistryRecord> {
          // Each stored value is decoded with plain Gson rather than fromJson, so no storage is
          // handed to the record. A null records list gives an empty list, and results come back
          // in ascending shardNum order: shards 2, 0, 1 are returned as 0, 1, 2.
          return result.records?.map {
            Gson().fromJson(it.value, RevocationRegistryRecord::class.java)
          }?.sortedWith(Companion.ShardNumComparator())
              ?: emptyList()
        }
      }

      // Orders revocation registries by ascending shard number.
      private class ShardNumComparator<T> : Comparator<T> {
        /**
         * Casts both arguments, so this comparator only works on lists of
         * RevocationRegistryRecord.
         */
        override fun compare(o1: T, o2: T): Int {
          val rec1 = o1 as RevocationRegistryRecord
          val rec2 = o2 as RevocationRegistryRecord

          return compareValues(rec1.shardNum, rec2.shardNum)
        }
      }

      private class RecordMapper(private val storage: RecordStorage) : Function<RecordResult?, BaseRecord?> {
        override fun apply(result: RecordResult?): BaseRecord? {
          return result?.let {
            fromJson(it.value, storage, RevocationRegistryRecord::class.java)
          }
        }
      }

      private class CredDefTags (@SerializedName("cred_def_id") private val credDefId: String? = null)
  }

  /**
   * Rebuilt from credDefId on every read, matching the filter that retrieveByCredDefId searches
   * with.
   */
  override val tags: String
    get() = Gson().toJson(Companion.CredDefTags(credDefId))

  override val type: String
    get() = Companion.RECORD_TYPE

}
