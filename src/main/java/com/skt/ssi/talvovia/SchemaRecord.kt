/*
 * Stores schema definitions as records of type "schema", tagged by name, version and issuer DID,
 * and looks them up by id or by any mix of those tags. A lookup by id goes through RecordMapper to
 * decode the record, then OptionalMapper wraps the possibly null result. A lookup by tags builds a
 * Gson tag filter to drive a search, and SearchResultFilterMapper applies a key/value post-filter
 * before decoding each match.
 */
package com.skt.ssi.talvovia

import app.util.Log
import app.util.getString
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.ssi.storage.BaseRecord
import com.skt.ssi.storage.RecordResult
import com.skt.ssi.storage.SearchResult
import app.sdk.agent.storage.IdentifiedRecordErrorHandler
import app.sdk.agent.storage.RecordStorage
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class SchemaRecord (
  @SerializedName("id") override var id: String?,
  @SerializedName("name") val name: String,
  @SerializedName("version") val version: String,
  @SerializedName("attrs") val attrs: List<String>,
  @SerializedName("schema_issuer_did") val schemaIssuerDid: String
) : BaseRecord() {

  companion object {
    private const val TAG = "SchemaRecord"
    private const val RECORD_TYPE = "schema"
    private const val EMPTY_JSON = "{}"

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun retrieveById(
      storage: RecordStorage,
      id: String
    ): CompletableFuture<Optional<SchemaRecord>> {
      Log.debugTagged(TAG, "retrieveById >>> id: $id")
      Log.traceTagged(
        BaseRecord.TAG,
        "retrieveById >>> type: $RECORD_TYPE, id: $id"
      )

      // The cast only changes the future's static type. Whatever value exceptionally falls back to
      // flows into OptionalMapper like a normal result, so a null there becomes Optional.empty().
      return (storage.getRecord(RECORD_TYPE, id)
          .thenApply(RecordMapper(storage))
          .exceptionally(IdentifiedRecordErrorHandler(RECORD_TYPE, id)) as CompletableFuture<SchemaRecord?>)
          .thenApply(OptionalMapper())
    }

    @JvmStatic
    fun retrieveByTags(
      storage: RecordStorage,
      name: String?,
      version: String?,
      issuerDid: String?
    ): CompletableFuture<List<SchemaRecord>> {
      Log.debugTagged(
        TAG,
        "retrieveByTags >>> name: $name version: $version, issuerDid: $issuerDid"
      )

      // Gson leaves null fields out by default, so each null argument drops that tag. For example,
      // name "degree" with null version and issuer gives {"name":"degree"}, which matches on name
      // alone.
      val tagFilter = Gson().toJson(SchemaTags(name, version, issuerDid))
      val postFilter = emptyMap<String, String>()
      Log.traceTagged(
        BaseRecord.TAG,
        "retrieveByTags >>> typeFilter: $RECORD_TYPE, tagFilter: $tagFilter, postFilter: $postFilter"
      )
      // Fetches at most 1000 results. The post-filter is empty here, so every record the search
      // finds is kept.
      return storage.searchRecord(RECORD_TYPE, tagFilter, 1000)
          .thenApply(SearchResultFilterMapper(postFilter, storage))
    }

    private class SearchResultFilterMapper internal constructor(private val filter: Map<String, String>, private val storage: RecordStorage) :
        Function<SearchResult, List<SchemaRecord>> {
      override fun apply(result: SearchResult): List<SchemaRecord> {
        // A non-empty filter keeps a record only when getString on its JSON returns the wanted
        // value for every key, and a null records list gives an empty list. Each kept record is
        // decoded through fromJson with storage, and the cast assumes that call yields a
        // SchemaRecord.
        return result.records?.map { it.value }?.filter { json ->
            filter.isEmpty() || filter.all { e -> getString(json, e.key) == e.value }
        }?.map { json ->
          fromJson(json, storage, SchemaRecord::class.java) as SchemaRecord
        } ?: emptyList()
      }
    }

    private class OptionalMapper : Function<SchemaRecord?, Optional<SchemaRecord>> {
      override fun apply(proposal: SchemaRecord?): Optional<SchemaRecord> {
        // Turns a null record into Optional.empty() instead of passing a null value on.
        return Optional.ofNullable(proposal)
      }
    }

    private class RecordMapper(private val storage: RecordStorage) : Function<RecordResult?, BaseRecord?> {
      override fun apply(result: RecordResult?): BaseRecord? {
        return result?.let {
          fromJson(it.value, storage, SchemaRecord::class.java)
        }
      }
    }

    private class SchemaTags (@SerializedName("name") private val name: String?,
                              @SerializedName("version") private val version: String?,
                              @SerializedName("schema_issuer_did") private val schemaIssuerDid: String?)

  }

  /**
   * Built from the same SchemaTags class as the search filter, so stored tags and retrieveByTags
   * queries use the same keys.
   */
  override val tags: String get() {
      return Gson().toJson(SchemaTags(name, version, schemaIssuerDid))
  }

  override val type: String get() {
      return RECORD_TYPE
  }

}
