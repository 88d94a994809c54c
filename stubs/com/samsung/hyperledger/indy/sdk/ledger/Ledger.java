// Stand-in for the forked (Samsung) Indy SDK wrapper's Ledger: request building, signing, parsing, and submission to the
// core's in-process ledger (IndyLedgerCore).
package com.samsung.hyperledger.indy.sdk.ledger;

import app.ledger.*;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;
import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;
import com.samsung.hyperledger.indy.sdk.ledger.LedgerResults.ParseRegistryResponseResult;
import com.samsung.hyperledger.indy.sdk.ledger.LedgerResults.ParseResponseResult;
import com.samsung.hyperledger.indy.sdk.pool.Pool;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

public final class Ledger {
    private static <T> CompletableFuture<T> call(IndyCore.Task<T> t) { return IndyCore.call(t, IndyException::fromSdkError); }

    public static CompletableFuture<String> signRequest(Wallet w, String submitterDid, String requestJson) {
        return call(() -> IndyLedgerCore.signRequest(w.core, submitterDid, requestJson));
    }

    public static CompletableFuture<String> submitRequest(Pool pool, String requestJson) {
        return call(() -> IndyLedgerCore.submitRequest(pool.name, requestJson));
    }

    public static CompletableFuture<String> buildNymRequest(String sub, String target, String verkey, String alias, String role) {
        return call(() -> IndyLedgerCore.buildNymRequest(sub, target, verkey, alias, role));
    }

    public static CompletableFuture<String> buildGetNymRequest(String sub, String target) {
        return call(() -> IndyLedgerCore.buildGetNymRequest(sub, target));
    }

    public static CompletableFuture<String> buildGetAttribRequest(String sub, String target, String raw, String hash, String enc) {
        return call(() -> IndyLedgerCore.buildGetAttribRequest(sub, target, raw, hash, enc));
    }

    public static CompletableFuture<String> buildGetSchemaRequest(String sub, String id) {
        return call(() -> IndyLedgerCore.buildGetSchemaRequest(sub, id));
    }

    public static CompletableFuture<String> buildGetCredDefRequest(String sub, String id) {
        return call(() -> IndyLedgerCore.buildGetCredDefRequest(sub, id));
    }

    public static CompletableFuture<String> buildGetRevocRegDefRequest(String sub, String id) {
        return call(() -> IndyLedgerCore.buildGetRevocRegDefRequest(sub, id));
    }

    public static CompletableFuture<String> buildGetRevocRegRequest(String sub, String id, long timestamp) {
        return call(() -> IndyLedgerCore.buildGetRevocRegRequest(sub, id, timestamp));
    }

    public static CompletableFuture<String> buildGetRevocRegDeltaRequest(String sub, String id, long from, long to) {
        return call(() -> IndyLedgerCore.buildGetRevocRegDeltaRequest(sub, id, from, to));
    }

    private static CompletableFuture<ParseResponseResult> parse(String response) {
        return call(() -> { String[] r = IndyLedgerCore.parseResponse(response); return new ParseResponseResult(r[0], r[1]); });
    }

    private static CompletableFuture<ParseRegistryResponseResult> parseRegistry(String response) {
        return call(() -> { String[] r = IndyLedgerCore.parseResponse(response); return new ParseRegistryResponseResult(r[0], r[1], Long.parseLong(r[2])); });
    }

    public static CompletableFuture<ParseResponseResult> parseGetSchemaResponse(String response) { return parse(response); }

    public static CompletableFuture<ParseResponseResult> parseGetCredDefResponse(String response) { return parse(response); }

    public static CompletableFuture<ParseResponseResult> parseGetRevocRegDefResponse(String response) { return parse(response); }

    public static CompletableFuture<ParseRegistryResponseResult> parseGetRevocRegResponse(String response) { return parseRegistry(response); }

    public static CompletableFuture<ParseRegistryResponseResult> parseGetRevocRegDeltaResponse(String response) { return parseRegistry(response); }

    // The keystore steps the wrapper's lambdas (app.ledger) call: the keystore signs with the submitter DID's key.
    public static void a(Wallet wallet, String did, CompletableFuture<String> future, SSIKeystoreSecurePlugin plugin, int handle, String requestJson) {
        call(() -> IndyCore.verkeyOf(wallet.core, did)).thenCompose(verkey -> plugin.signRequest(handle, verkey, requestJson))
                .thenApply(new LedgerResultCompleter(future)).handle(new LedgerErrorHandler(future));
    }

    public static void q(Wallet wallet, String did, CompletableFuture<String> future, SSIKeystoreSecurePlugin plugin, int handle, String requestJson) {
        call(() -> IndyCore.verkeyOf(wallet.core, did)).thenCompose(verkey -> plugin.multiSignRequest(handle, did, verkey, requestJson))
                .thenApply(new LedgerResultCompleter(future)).handle(new LedgerErrorRecovery(future));
    }

    /** i: sign, then submit to the pool (signAndSubmitRequest). */
    public static void i(Wallet wallet, String did, String requestJson, Pool pool, CompletableFuture<String> future) {
        signRequest(wallet, did, requestJson).thenCompose(signed -> submitRequest(pool, signed))
                .thenApply(new LedgerResultCompleter(future)).handle(new LedgerErrorHandler(future));
    }

    public static Boolean f(CompletableFuture<?> future, Object result, Throwable th) {
        return IndyCore.fail(future, th);
    }

    public static Boolean d(CompletableFuture<?> future, Object result, Throwable th) {
        return IndyCore.fail(future, th);
    }
}
