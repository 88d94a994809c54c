/*
 * Adapts the SDK Ledger API to the app's RecordService, turning wallet and pool services into SDK
 * handles by cast. Request builders, signing and submitting return the SDK's JSON futures
 * directly. The parse methods map SDK result objects into app records through stateless singleton
 * mappers. Plain parse results become RecordDetails, while registry and delta results become
 * RecordResult2 with their timestamp.
 */
package indy.ledger

import app.indy.api.pool.PoolHandle
import app.indy.api.wallet2.WalletService
import app.indy.api.record.RecordDetails
import app.indy.api.record.RecordResult2
import app.indy.api.record.RecordService
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.ledger.Ledger
import org.hyperledger.indy.sdk.ledger.LedgerResults
import org.hyperledger.indy.sdk.pool.Pool
import org.hyperledger.indy.sdk.wallet.Wallet

/**
 * Each method forwards to a single Ledger call. The build methods return unsigned request JSON.
 * That JSON is signed through signRequest and sent through submitRequest, and the reply is
 * then read by the matching parse method.
 */
open class LedgerImpl : RecordService {

    /**
     * Maps the parsed definition into a RecordDetails of its id and object JSON. If parsing fails,
     * the returned future fails and the mapper is skipped.
     */
    override fun parseGetRevocRegDefResponse(getRevocRegDefResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetRevocRegDefResponse(getRevocRegDefResponse).thenApply(RevocRegDefResponseMapper.instance)
    }

    /**
     * Only builds the NYM request JSON, so nothing reaches the ledger until it goes through
     * signRequest and submitRequest. A null verkey, alias or role is passed to the SDK as null.
     */
    override fun createNym(submitterDid: String, targetDid: String, verkey: String?, alias: String?, role: String?): CompletableFuture<String> {
        return Ledger.buildNymRequest(submitterDid, targetDid, verkey, alias, role)
    }

    override fun buildGetSchemaRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetSchemaRequest(submitterDid, id)
    }

    override fun buildGetCredDefRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetCredDefRequest(submitterDid, id)
    }

    /**
     * wallet.handle() must return an SDK Wallet. Otherwise ClassCastException is thrown at once
     * rather than as a failed future.
     */
    override fun signRequest(wallet: WalletService, submitterDid: String, requestJson: String): CompletableFuture<String> {
        return Ledger.signRequest(wallet.handle() as Wallet, submitterDid, requestJson)
    }

    /**
     * Likewise, pool.handle() must return an SDK Pool. The future completes with the raw reply
     * JSON, which the parse methods take as input.
     */
    override fun submitRequest(pool: PoolHandle, requestJson: String): CompletableFuture<String> {
        return Ledger.submitRequest(pool.handle() as Pool, requestJson)
    }

    /**
     * The result keeps the delta's timestamp along with its id and JSON, through
     * RevocRegDeltaResponseMapper.
     */
    override fun parseGetRevocRegDeltaResponse(getRevocRegDeltaResponse: String): CompletableFuture<RecordResult2> {
        return Ledger.parseGetRevocRegDeltaResponse(getRevocRegDeltaResponse).thenApply(RevocRegDeltaResponseMapper.instance)
    }

    override fun parseGetRevocRegResponse(getRevocRegResponse: String): CompletableFuture<RecordResult2> {
        return Ledger.parseGetRevocRegResponse(getRevocRegResponse).thenApply(RevocRegResponseMapper.instance)
    }

    /**
     * raw, hash and enc are nullable and passed through as given; this method checks none of them.
     */
    override fun buildGetAttribRequest(submitterDid: String, targetDid: String, raw: String?, hash: String?, enc: String?): CompletableFuture<String> {
        return Ledger.buildGetAttribRequest(submitterDid, targetDid, raw, hash, enc)
    }

    override fun buildGetRevocRegDefRequest(submitterDid: String, id: String): CompletableFuture<String> {
        return Ledger.buildGetRevocRegDefRequest(submitterDid, id)
    }

    /**
     * Uses the same id-and-JSON mapping as the schema and revocation definition parsers.
     */
    override fun parseGetCredDefResponse(getCredDefResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetCredDefResponse(getCredDefResponse).thenApply(CredDefResponseMapper.instance)
    }

    override fun buildGetNymRequest(submitterDid: String, targetDid: String): CompletableFuture<String> {
        return Ledger.buildGetNymRequest(submitterDid, targetDid)
    }

    /**
     * from and to are forwarded unchanged, and no check on their order is made here.
     */
    override fun buildGetRevocRegDeltaRequest(submitterDid: String, revocRegDefId: String, from: Long, to: Long): CompletableFuture<String> {
        return Ledger.buildGetRevocRegDeltaRequest(submitterDid, revocRegDefId, from, to)
    }

    /**
     * timestamp is forwarded unchanged, and the reply is read with parseGetRevocRegResponse.
     */
    override fun buildGetRevocRegRequest(submitterDid: String, revocRegDefId: String, timestamp: Long): CompletableFuture<String> {
        return Ledger.buildGetRevocRegRequest(submitterDid, revocRegDefId, timestamp)
    }

    override fun parseGetSchemaResponse(getSchemaResponse: String): CompletableFuture<RecordDetails> {
        return Ledger.parseGetSchemaResponse(getSchemaResponse).thenApply(SchemaResponseMapper.instance)
    }

    /**
     * Each mapper is stateless, so the single instance in its companion object serves every call.
     */
    private class SchemaResponseMapper : Function<LedgerResults.ParseResponseResult, RecordDetails> {
        override fun apply(result: LedgerResults.ParseResponseResult): RecordDetails {
            return RecordDetails(result.id, result.objectJson)
        }

        companion object {
            val instance = SchemaResponseMapper()
        }
    }

    /**
     * Also copies the registry timestamp, unlike the mappers for ParseResponseResult.
     */
    private class RevocRegResponseMapper : Function<LedgerResults.ParseRegistryResponseResult, RecordResult2> {
        override fun apply(result: LedgerResults.ParseRegistryResponseResult): RecordResult2 {
            return RecordResult2(result.id, result.objectJson, result.timestamp)
        }

        companion object {
            val instance = RevocRegResponseMapper()
        }
    }

    private class RevocRegDeltaResponseMapper : Function<LedgerResults.ParseRegistryResponseResult, RecordResult2> {
        override fun apply(result: LedgerResults.ParseRegistryResponseResult): RecordResult2 {
            return RecordResult2(result.id, result.objectJson, result.timestamp)
        }

        companion object {
            val instance = RevocRegDeltaResponseMapper()
        }
    }

    private class CredDefResponseMapper : Function<LedgerResults.ParseResponseResult, RecordDetails> {
        override fun apply(result: LedgerResults.ParseResponseResult): RecordDetails {
            return RecordDetails(result.id, result.objectJson)
        }

        companion object {
            val instance = CredDefResponseMapper()
        }
    }

    private class RevocRegDefResponseMapper : Function<LedgerResults.ParseResponseResult, RecordDetails> {
        override fun apply(result: LedgerResults.ParseResponseResult): RecordDetails {
            return RecordDetails(result.id, result.objectJson)
        }

        companion object {
            val instance = RevocRegDefResponseMapper()
        }
    }


}
