/*
 * Reads and writes ledger entries (NYMs, attributes, schemas, credential definitions, revocation
 * registries and settlement records) behind the LedgerClient interface. Each operation is one
 * CompletableFuture chain. The chain builds a request JSON, signs it with the wallet if it is a
 * write, and submits it to IndyPool through one of the stateless Function objects at the end of
 * the class. Some chains then parse the reply with the record service and keep its objectJson.
 * Failures end in one of the throw helpers: reads map a LedgerException cause to
 * LedgerNotFoundException, and writes map it to LedgerAlreadyExistsException.
 */
package app.ledger2

import app.credential.SsiSdk
import app.indy.api.record.RecordDetails
import app.indy.api.record.RecordResult2
import app.indy.api.wallet2.WalletService
import f.j.a.ledger.LedgerClient
import app.util.Log
import app.util.getString
import app.wallet3.Did2
import com.google.gson.Gson
import com.skt.ssi.exceptions.LedgerAlreadyExistsException
import com.skt.ssi.exceptions.LedgerException
import com.skt.ssi.exceptions.LedgerNotFoundException
import com.skt.ssi.ledger.indy.IndyNymResponse
import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementService
import ssi.settlement.SettlementTxnType
import ssi.settlement.VerifiedCredential
import java.util.concurrent.CompletableFuture
import java.util.function.Function

class IndyLedgerApi(private val wallet: WalletService
) : LedgerClient {
    private val tag: String = IndyLedgerApi::class.java.simpleName

    /**
     * Lazy, so the record service is taken from SsiSdk.libIndy on first use rather than when the
     * class is constructed.
     */
    private val indyLedger by lazy { SsiSdk.libIndy.recordService() }

    /**
     * Unlike indyLedger, this is created eagerly, once per instance; only postSettlement uses it.
     */
    private val settlementLedger = SettlementService()

    /**
     * Reads the string at result.data of the pool reply; if that path yields null, "{}" is parsed,
     * so Gson returns an IndyNymResponse with every field left unset instead of failing.
     */
    fun parseNymResponse(result: String): IndyNymResponse {
        return Gson().fromJson(result.getString("result", "data") ?: "{}", IndyNymResponse::class.java)
    }

    /**
     * The verkey comes from targetDid and the alias is passed as null. The request is signed with
     * submitterDid's wallet key before NymResponseFetcher submits it, and any failure is reported
     * through throwPostNymError.
     */
    fun postNym(submitterDid: Did2, targetDid: Did2, role: String): CompletableFuture<String> {
        Log.debugTagged(tag, "postNyn >>> submitterDid: ${submitterDid.shortId}, targetDid: ${targetDid.shortId}, role: $role")

        return indyLedger.createNym(submitterDid.shortId, targetDid.shortId, targetDid.verkey, null, role)
            .thenCompose { signAndSubmit(submitterDid, it!!) }
            .thenCompose(NymResponseFetcher)
            .exceptionally { throwPostNymError(it, targetDid.shortId, role) }
    }

    /**
     * Only signs: it returns the signed request JSON, and the next stage of postNym or
     * postSettlement submits it to the pool.
     */
    fun signAndSubmit(submitterDid: Did2, it: String): CompletableFuture<String> {
        return indyLedger.signRequest(wallet, submitterDid.shortId, it)
    }

    /**
     * No signing and no record-service parse: the reply is cut to its result.data string, which
     * can be null when the path is absent.
     */
    override fun getAttrRequest(submitterDid: String, targetDid: String, attrKey: String, hash: String?, enc: String?): CompletableFuture<String?> {
        Log.debugTagged(tag, "getAttrRequest >>> submitterDid: $submitterDid, targetDid: $targetDid, attrKey: $attrKey, hash: $hash, enc: $enc")

        return indyLedger.buildGetAttribRequest(submitterDid, targetDid, attrKey, hash, enc)
            .thenCompose(AttrResponseFetcher)
            .thenApply(ResultDataExtractor)
            .exceptionally { throwAttrError(it.cause, targetDid, attrKey) }
    }

    /**
     * The timestamp selects which state of the registry the ledger returns; the parsed
     * RecordResult2 is reduced to its objectJson.
     */
    override fun getRevocReg(submitterDid: Did2, revRegId: String, timestamp: Long): CompletableFuture<String> {
        Log.debugTagged(tag, "getRevocReg >>> submitterDid: ${submitterDid.shortId}, revRegId: $revRegId, timestamp: $timestamp")

        return indyLedger.buildGetRevocRegRequest(submitterDid.shortId, revRegId, timestamp)
            .thenCompose(RevocRegResponseFetcher)
            .thenCompose { indyLedger.parseGetRevocRegResponse(it) }
            .thenApply(RevocRegJsonExtractor)
            .exceptionally { throwRevRegError(it.cause, revRegId, timestamp) }
    }

    override fun getCredDef(submitterDid: Did2, credDefId: String): CompletableFuture<String> {
        Log.debugTagged(tag, "getCredDef >>> submitterDid: ${submitterDid.shortId}, credDefId: $credDefId")

        return indyLedger.buildGetCredDefRequest(submitterDid.shortId, credDefId)
            .thenCompose(CredDefResponseFetcher)
            .thenCompose { indyLedger.parseGetCredDefResponse(it) }
            .thenApply(CredDefJsonExtractor)
            .exceptionally { throwIdError(it.cause, credDefId) }
    }

    /**
     * Same request and error mapping as getRevocRegDelta, but the parse and extract stages are
     * left out.
     */
    override fun getRevocRegDeltaRaw(submitterDid: Did2, revRegId: String, from: Long, to: Long): CompletableFuture<String> {
        Log.debugTagged(tag, "getRevocRegDeltaRaw >>> submitterDid: ${submitterDid.shortId}, $revRegId: $revRegId, to: $to")

        // Returns the raw ledger response without parsing it
        return indyLedger.buildGetRevocRegDeltaRequest(submitterDid.shortId, revRegId, from, to)
            .thenCompose(RevocRegDeltaRawResponseFetcher)
            .exceptionally { throwRevRegDeltaError(it.cause, revRegId, from, to) }
    }

    override fun getSchema(submitterDid: Did2, schemaId: String): CompletableFuture<String> {
        Log.debugTagged(tag, "getSchema >>> submitterDid: ${submitterDid.shortId}, schemaId: $schemaId")

        // A failure is reported only by schemaId through throwIdError, the helper shared with
        // getCredDef and getRevocRegDef.
        return indyLedger.buildGetSchemaRequest(submitterDid.shortId, schemaId)
            .thenCompose(SchemaResponseFetcher)
            .thenCompose { indyLedger.parseGetSchemaResponse(it) }
            .thenApply(SchemaJsonExtractor)
            .exceptionally { throwIdError(it.cause, schemaId) }
    }

    override fun getRevocRegDelta(submitterDid: Did2, revRegId: String, from: Long, to: Long): CompletableFuture<String> {
        Log.debugTagged(tag, "getRevocRegDelta >>> submitterDid: ${submitterDid.shortId}, revRegId: $revRegId, to: $to")

        // from and to bound the delta interval. The reply goes through
        // parseGetRevocRegDeltaResponse, and only objectJson of the RecordResult2 is kept.
        return indyLedger.buildGetRevocRegDeltaRequest(submitterDid.shortId, revRegId, from, to)
            .thenCompose(RevocRegDeltaResponseFetcher)
            .thenCompose { indyLedger.parseGetRevocRegDeltaResponse(it) }
            .thenApply(RevocRegDeltaJsonExtractor)
            .exceptionally { throwRevRegDeltaError(it.cause, revRegId, from, to) }
    }

    override fun getRevocRegDef(submitterDid: Did2, revRegId: String): CompletableFuture<String> {
        Log.debugTagged(tag, "getRevocRegDef >>> submitterDid: ${submitterDid.shortId}, revRegId: $revRegId")

        return indyLedger.buildGetRevocRegDefRequest(submitterDid.shortId, revRegId)
            .thenCompose(RevocRegDefResponseFetcher)
            .thenCompose { indyLedger.parseGetRevocRegDefResponse(it) }
            .thenApply(RevocRegDefJsonExtractor)
            .exceptionally { throwIdError(it.cause, revRegId) }
    }

    override fun postSettlement(submitterDid: Did2, txnType: SettlementTxnType, txnId: String, role: SettlementRole, result: SettlementResult,
                             sPublicDid: String, sPairwiseDid: String, cPairwiseDid: String, verifiedCredentials: List<VerifiedCredential>
    ): CompletableFuture<String> {
        Log.debugTagged(tag, "postSettlement >>> submitterDid: ${submitterDid.shortId}, txnType: $txnType, txnId: $txnId, result: $result, sPublicDid: $sPublicDid, sPairwiseDid: $sPairwiseDid, cPairwiseDid: $cPairwiseDid")

        // The request is built by the settlement service rather than the record service, then
        // signed and submitted the same way as a NYM write.
        return settlementLedger.buildSettlementRequest(submitterDid.shortId, txnType, txnId, role, result, sPublicDid, sPairwiseDid, cPairwiseDid, verifiedCredentials)
            .thenCompose { signAndSubmit(submitterDid, it) }
            .thenCompose(SettlementResponseFetcher)
            .exceptionally {
                val msg = "failed to post settlement. did: ${'$'}${submitterDid.shortId}, txnType: $txnType, txnId: $txnId, sDid: $sPublicDid, result: $result"
                // exceptionally sees the CompletionException wrapping a failed earlier stage, so
                // .cause is passed to reach the ledger's own exception type.
                throwPostError(it.cause, msg)
            }
    }

    fun getNym(submitterDid: String, targetDid: String): CompletableFuture<IndyNymResponse> {
        Log.debugTagged(tag, "getNym >>> submitterDid: $submitterDid, target: $targetDid")

        return indyLedger.buildGetNymRequest(submitterDid, targetDid)
            .thenCompose(NymGetResponseFetcher)
            .thenApply { parseNymResponse(it) }
            .exceptionally {
                Log.errorTagged(tag, "failed to get nym. targetDid: $targetDid")
                // Rethrown unchanged, so callers get the wrapped failure without the not-found
                // mapping the other lookups apply.
                throw it
            }
    }

    // A ledger error on a write means the entry is already there
    fun throwPostError(it: Throwable?, warnMsg: String): Nothing {
        Log.errorTagged(tag, warnMsg)
        // Example: a LedgerException cause becomes LedgerAlreadyExistsException(warnMsg, cause);
        // an IOException cause becomes a plain LedgerException(warnMsg, cause). The message is
        // logged first in both cases.
        when (it) {
            is LedgerException -> {
                throw LedgerAlreadyExistsException(warnMsg, it)
            }
            else -> throw LedgerException(warnMsg, it!!)
        }
    }

    // A ledger error on a read means the entry was not found
    fun throwLookupError(it: Throwable?, warnMsg: String): Nothing {
        Log.errorTagged(tag, warnMsg)
        // Same split as throwPostError, but a LedgerException cause becomes
        // LedgerNotFoundException, so callers can tell a missing entry from other faults.
        when (it) {
            is LedgerException -> {
                throw LedgerNotFoundException(warnMsg, it)
            }
            else -> throw LedgerException(warnMsg, it!!)
        }
    }

    /**
     * Serves credential definition, schema and revocation registry definition lookups; the message
     * carries only the id, not which kind of entry failed.
     */
    fun throwIdError(it: Throwable?, id: String): Nothing {
        val warnMsg = "failed to get id. id: $id"
        throwLookupError(it, warnMsg)
    }

    /**
     * The message records both revRegId and timestamp, because the same registry can be queried at
     * different times.
     */
    fun throwRevRegError(it: Throwable?, revRegId: String, timestamp: Long): Nothing {
        val warnMsg = "failed to get revReg. revRegId: $revRegId, ts: $timestamp"
        throwLookupError(it, warnMsg)
    }

    /**
     * Records both bounds of the requested interval; used by both delta lookups, raw and parsed.
     */
    fun throwRevRegDeltaError(it: Throwable?, revRegId: String, from: Long, to: Long): Nothing {
        val warnMsg = "failed to get revRegDelta. revRegId: $revRegId, from: $from, to: $to"
        throwLookupError(it, warnMsg)
    }

    /**
     * Receives an already unwrapped cause from getAttrRequest, whose key and target DID go into
     * the message.
     */
    fun throwAttrError(it: Throwable?, targetDid: String, attrKey: String): Nothing {
        val warnMsg = "failed to get attr. did: $targetDid, attrKey: $attrKey"
        throwLookupError(it, warnMsg)
    }

    /**
     * Unlike the other helpers, this one takes the wrapper exception itself and unwraps .cause
     * here before delegating to throwPostError.
     */
    fun throwPostNymError(it: Throwable, targetDid: String, role: String): Nothing {
        val didRole = "did: $targetDid, role: $role"
        val warnMsg = "failed to post nym. $didRole"
        throwPostError(it.cause, warnMsg)
    }

    /**
     * Singleton functions passed to thenApply; this one keeps only the result.data string of a raw
     * pool reply.
     */
    object ResultDataExtractor : Function<String, String?> { override fun apply(it: String) = it.getString("result", "data") }
    /**
     * The extractors only pull objectJson out of a record-service parse result, RecordResult2 for
     * registry states and deltas, RecordDetails for definitions and schemas.
     */
    object RevocRegJsonExtractor : Function<RecordResult2, String> { override fun apply(it: RecordResult2) = it.objectJson }
    object CredDefJsonExtractor : Function<RecordDetails, String> { override fun apply(it: RecordDetails) = it.objectJson }
    object SchemaJsonExtractor : Function<RecordDetails, String> { override fun apply(it: RecordDetails) = it.objectJson }
    /**
     * Every fetcher does the same thing, submitting the request JSON through
     * IndyPool.submitRequest; each operation has its own named object.
     */
    object NymResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object AttrResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object CredDefResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object SchemaResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object NymGetResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object RevocRegResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    /**
     * Submits the signed settlement request built by the settlement service.
     */
    object SettlementResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object RevocRegDefJsonExtractor : Function<RecordDetails, String> { override fun apply(it: RecordDetails) = it.objectJson }
    object RevocRegDefResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    object RevocRegDeltaJsonExtractor : Function<RecordResult2, String> { override fun apply(it: RecordResult2) = it.objectJson }
    object RevocRegDeltaResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
    /**
     * Used only by getRevocRegDeltaRaw; its reply goes straight to the caller without parsing.
     */
    object RevocRegDeltaRawResponseFetcher : Function<String, CompletableFuture<String>> { override fun apply(it: String) = IndyPool.submitRequest(it) }
}
