/*
 * Every call completes a CompletableFuture, and requests and responses travel as JSON strings. A
 * build result can go to signRequest and then to submitRequest, and the response string goes to
 * the matching parse method. Definitions, schemas and credential definitions parse into
 * RecordDetails; revocation registries and deltas parse into RecordResult2.
 */
package app.indy.api.record

import app.indy.api.pool.PoolHandle
import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

/**
 * Builds, signs, submits and parses ledger requests; DIDs and ids are plain strings. Only
 * signRequest and submitRequest take a wallet or pool explicitly.
 */
interface RecordService {
    fun buildGetCredDefRequest(submitterDid: String, id: String): CompletableFuture<String>

    fun parseGetRevocRegResponse(getRevocRegResponse: String): CompletableFuture<RecordResult2>

    /**
     * Only the DIDs are required here; verkey, alias and role may each be null.
     */
    fun createNym(submitterDid: String, targetDid: String, verkey: String?, alias: String?, role: String?): CompletableFuture<String>

    fun parseGetCredDefResponse(getCredDefResponse: String): CompletableFuture<RecordDetails>

    fun parseGetRevocRegDeltaResponse(getRevocRegDeltaResponse: String): CompletableFuture<RecordResult2>

    fun signRequest(wallet: WalletService, submitterDid: String, requestJson: String): CompletableFuture<String>

    /**
     * The delta is asked for over the range from to; this interface does not set the units of
     * these Long bounds.
     */
    fun buildGetRevocRegDeltaRequest(submitterDid: String, revocRegDefId: String, from: Long, to: Long): CompletableFuture<String>

    fun buildGetSchemaRequest(submitterDid: String, id: String): CompletableFuture<String>

    fun buildGetNymRequest(submitterDid: String, targetDid: String): CompletableFuture<String>

    /**
     * The only call routed through a pool handle instead of a wallet.
     */
    fun submitRequest(pool: PoolHandle, requestJson: String): CompletableFuture<String>

    fun parseGetRevocRegDefResponse(getRevocRegDefResponse: String): CompletableFuture<RecordDetails>

    /**
     * Each of raw, hash and enc may be null.
     */
    fun buildGetAttribRequest(submitterDid: String, targetDid: String, raw: String?, hash: String?, enc: String?): CompletableFuture<String>

    fun buildGetRevocRegDefRequest(submitterDid: String, id: String): CompletableFuture<String>

    fun parseGetSchemaResponse(getSchemaResponse: String): CompletableFuture<RecordDetails>

    fun buildGetRevocRegRequest(submitterDid: String, revocRegDefId: String, timestamp: Long): CompletableFuture<String>
}
