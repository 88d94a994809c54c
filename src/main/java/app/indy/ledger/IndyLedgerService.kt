/*
 * Adapts the static Indy SDK Ledger calls to the RecordService interface. Each override forwards
 * its arguments unchanged to one Ledger method and returns that method's CompletableFuture. Build
 * and sign methods yield request JSON strings, and submitRequest sends one through a pool. The
 * parse methods turn a ledger reply into RecordDetails, or into RecordResult2 with a timestamp for
 * revocation-registry replies. Every chain ends in exceptionally with a helper that throws the
 * mapped exception, so callers see a failed future rather than a returned value; the class holds
 * no state of its own.
 */
package app.indy.ledger

import app.indy.api.pool.PoolHandle
import app.indy.api.record.RecordDetails
import app.indy.api.record.RecordResult2
import app.indy.api.record.RecordService
import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import com.samsung.hyperledger.indy.sdk.ledger.Ledger
import com.samsung.hyperledger.indy.sdk.ledger.LedgerResults.ParseRegistryResponseResult
import com.samsung.hyperledger.indy.sdk.ledger.LedgerResults.ParseResponseResult
import com.samsung.hyperledger.indy.sdk.pool.Pool
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import java.util.concurrent.CompletableFuture

class IndyLedgerService : RecordService {
    // SDK failures are rethrown as the exception built by the error mapper
    private fun rethrowDidError(e: Throwable): String = throw IndyModule.mapException(e)
    /**
     * Each helper's declared return type only matches the future it is attached to, since
     * exceptionally on a CompletableFuture<String> needs a Function<Throwable, String>. The body
     * always throws, so nothing is ever returned. An exception thrown inside exceptionally
     * completes the resulting future exceptionally, wrapped in a CompletionException.
     */
    private fun rethrowResponseError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowRequestError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowIdError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowJsonError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowSignError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowSubmitError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowSchemaError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowAttribError(e: Throwable): String = throw IndyModule.mapException(e)
    private fun rethrowCredDefError(e: Throwable): String = throw IndyModule.mapException(e)
    /**
     * This helper runs after a thenApply stage, so the Throwable it receives for an SDK failure
     * can be a CompletionException wrapping the original error.
     */
    private fun rethrowParsedResponseError(e: Throwable): RecordDetails =
        throw IndyModule.mapException(e)

    private fun rethrowParsedRegistryError(e: Throwable): RecordResult2 =
        throw IndyModule.mapException(e)

    private fun rethrowParsedRegistryErrorCopy(e: Throwable): RecordResult2 =
        throw IndyModule.mapException(e)


    /**
     * Copies the parsed id and object JSON into RecordDetails field for field; the Alt and Copy
     * variants below do the same through local values.
     */
    private fun toParsedResponse(result: ParseResponseResult): RecordDetails {
        return RecordDetails(result.id, result.objectJson)
    }

    private fun toParsedResponseAlt(result: ParseResponseResult): RecordDetails {
        val id: String = result.id
        val objectJson: String = result.objectJson
        return RecordDetails(id, objectJson)
    }

    private fun toParsedResponseCopy(result: ParseResponseResult): RecordDetails {
        val id: String = result.id
        val objectJson: String = result.objectJson
        return RecordDetails(id, objectJson)
    }

    private fun rethrowParsedResponseErrorAlt(e: Throwable): RecordDetails {
        throw IndyModule.mapException(e)
    }

    private fun rethrowParsedResponseErrorCopy(e: Throwable): RecordDetails {
        throw IndyModule.mapException(e)
    }

    /**
     * Also carries the timestamp from the registry parse result into RecordResult2; the Copy
     * variant below builds the same object.
     */
    private fun toParsedRegistryResponse(result: ParseRegistryResponseResult): RecordResult2 {
        return RecordResult2(result.id, result.objectJson, result.timestamp)
    }

    private fun toParsedRegistryResponseCopy(result: ParseRegistryResponseResult): RecordResult2 {
        val id: String = result.id
        val objectJson: String = result.objectJson
        val timestamp: Long = result.timestamp
        return RecordResult2(id, objectJson, timestamp)
    }


    override fun buildGetCredDefRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetCredDefRequest(submitterDid, id).exceptionally(::rethrowCredDefError)
    }

    override fun parseGetRevocRegResponse(getRevocRegResponse: String): CompletableFuture<RecordResult2> {
        return Ledger.parseGetRevocRegResponse(getRevocRegResponse)
            .thenApply(::toParsedRegistryResponseCopy)
            .exceptionally(::rethrowParsedRegistryErrorCopy)

    }

    override fun createNym(
        submitterDid: String,
        targetDid: String,
        verKey: String?,
        alias: String?,
        role: String?
    ): CompletableFuture<String> {
        // Only builds the NYM request JSON, and nothing is signed or submitted here. The nullable
        // verKey, alias and role are passed on as null rather than given defaults.
        return Ledger.buildNymRequest(submitterDid, targetDid, verKey, alias, role)
            .exceptionally(::rethrowDidError)
    }

    /**
     * A failure in either the SDK parse or the mapping step reaches exceptionally, because
     * thenApply skips its function when the earlier stage failed.
     */
    override fun parseGetCredDefResponse(getCredDefResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetCredDefResponse(getCredDefResponse)
            .thenApply(::toParsedResponse)
            .exceptionally(::rethrowParsedResponseError)
    }

    override fun parseGetRevocRegDeltaResponse(getRevocRegDeltaResponse: String): CompletableFuture<RecordResult2> {
        return Ledger.parseGetRevocRegDeltaResponse(getRevocRegDeltaResponse)
            .thenApply(::toParsedRegistryResponse)
            .exceptionally(::rethrowParsedRegistryError)
    }

    override fun signRequest(
        wallet: WalletService,
        submitterDid: String,
        requestJson: String
    ): CompletableFuture<String> {
        // The cast throws ClassCastException at once if the wallet service's handle is not an SDK
        // Wallet. That happens before any future exists, so it is not routed through
        // rethrowSignError.
        return Ledger.signRequest(wallet.handle() as Wallet, submitterDid, requestJson)
            .exceptionally(::rethrowSignError)
    }

    override fun buildGetRevocRegDeltaRequest(
        submitterDid: String,
        revocRegDefId: String,
        from: Long,
        to: Long
    ): CompletableFuture<String> {
        // The from and to bounds are forwarded unchanged, with no check here on their order.
        return Ledger.buildGetRevocRegDeltaRequest(submitterDid, revocRegDefId, from, to)
            .exceptionally(::rethrowRequestError)
    }

    override fun buildGetSchemaRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetSchemaRequest(submitterDid, id)
            .exceptionally(::rethrowSchemaError)
    }

    override fun buildGetNymRequest(submitterDid: String, targetDid: String): CompletableFuture<String> {
        return Ledger.buildGetNymRequest(submitterDid, targetDid)
            .exceptionally(::rethrowIdError)
    }

    override fun submitRequest(pool: PoolHandle, requestJson: String): CompletableFuture<String> {
        // As with signRequest, a pool handle that is not an SDK Pool fails the cast synchronously
        // instead of producing a failed future.
        return Ledger.submitRequest(pool.handle() as Pool, requestJson)
            .exceptionally(::rethrowSubmitError)
    }

    override fun parseGetRevocRegDefResponse(getRevocRegDefResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetRevocRegDefResponse(getRevocRegDefResponse)
            .thenApply(::toParsedResponseCopy)
            .exceptionally(::rethrowParsedResponseErrorCopy)
    }

    override fun buildGetAttribRequest(
        submitterDid: String,
        targetDid: String,
        raw: String?,
        hash: String?,
        enc: String?
    ): CompletableFuture<String> {
        // raw, hash and enc are forwarded as given, nulls included, and nothing here checks how
        // many of them are set.
        return Ledger.buildGetAttribRequest(submitterDid, targetDid, raw, hash, enc)
            .exceptionally(::rethrowAttribError)
    }

    override fun buildGetRevocRegDefRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetRevocRegDefRequest(submitterDid, id)
            .exceptionally(::rethrowJsonError)
    }

    override fun parseGetSchemaResponse(getSchemaResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetSchemaResponse(getSchemaResponse)
            .thenApply(::toParsedResponseAlt)
            .exceptionally(::rethrowParsedResponseErrorAlt)
    }

    /**
     * The timestamp is passed through unchanged to the SDK builder.
     */
    override fun buildGetRevocRegRequest(submitterDid: String, revocRegDefId: String, timestamp: Long): CompletableFuture<String> {
        return Ledger.buildGetRevocRegRequest(submitterDid, revocRegDefId, timestamp)
            .exceptionally(::rethrowResponseError)
    }
}
