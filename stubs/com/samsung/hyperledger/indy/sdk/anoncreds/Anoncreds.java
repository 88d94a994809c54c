// Stand-in for the forked (Samsung) Indy SDK wrapper's Anoncreds: the core (IndyLedgerCore) builds the JSON callers read,
// with no CL cryptography.
package com.samsung.hyperledger.indy.sdk.anoncreds;

import app.talvovia.callbacks.*;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;
import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;
import com.samsung.hyperledger.indy.sdk.anoncreds.AnoncredsResults.IssuerCreateCredentialResult;
import com.samsung.hyperledger.indy.sdk.anoncreds.AnoncredsResults.ProverCreateCredentialRequestResult;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

public final class Anoncreds {
    private static <T> CompletableFuture<T> call(IndyCore.Task<T> t) { return IndyCore.call(t, IndyException::fromSdkError); }

    public static CompletableFuture<String> proverCreateMasterSecret(Wallet w, String masterSecretId) {
        return call(() -> IndyLedgerCore.proverCreateMasterSecret(w.core, masterSecretId));
    }

    public static CompletableFuture<String> issuerCreateCredentialOffer(Wallet w, String credDefId) {
        return call(() -> IndyLedgerCore.issuerCreateCredentialOffer(w.core, credDefId));
    }

    public static CompletableFuture<ProverCreateCredentialRequestResult> proverCreateCredentialReq(Wallet w, String proverDid, String offer, String credDef, String masterSecretId) {
        return call(() -> { String[] r = IndyLedgerCore.proverCreateCredentialReq(w.core, proverDid, offer, credDef, masterSecretId); return new ProverCreateCredentialRequestResult(r[0], r[1]); });
    }

    public static CompletableFuture<IssuerCreateCredentialResult> issuerCreateCredential(Wallet w, String offer, String request, String values, String revRegId, int blobStorageReaderHandle) {
        return call(() -> { String[] r = IndyLedgerCore.issuerCreateCredential(w.core, offer, request, values, revRegId, blobStorageReaderHandle); return new IssuerCreateCredentialResult(r[0], r[1], r[2]); });
    }

    public static CompletableFuture<String> proverStoreCredential(Wallet w, String credId, String requestMetadata, String credential, String credDef, String revRegDef) {
        return call(() -> IndyLedgerCore.proverStoreCredential(w.core, credId, requestMetadata, credential, credDef, revRegDef));
    }

    public static CompletableFuture<String> proverGetCredential(Wallet w, String credId) {
        return call(() -> IndyLedgerCore.proverGetCredential(w.core, credId));
    }

    public static CompletableFuture<String> proverGetCredentials(Wallet w, String filter) {
        return call(() -> IndyLedgerCore.proverGetCredentials(w.core, filter));
    }

    public static CompletableFuture<Void> proverDeleteCredential(Wallet w, String credId) {
        return call(() -> IndyLedgerCore.proverDeleteCredential(w.core, credId));
    }

    public static CompletableFuture<String> proverCreateProof(Wallet w, String proofRequest, String requestedCredentials, String masterSecret, String schemas, String credentialDefs, String revStates) {
        return call(() -> IndyLedgerCore.proverCreateProof(w.core, proofRequest, requestedCredentials, masterSecret, schemas, credentialDefs, revStates));
    }

    public static CompletableFuture<Boolean> verifierVerifyProof(String proofRequest, String proof, String schemas, String credentialDefs, String revRegDefs, String revRegs) {
        return call(() -> IndyLedgerCore.verifierVerifyProof(proofRequest, proof, schemas, credentialDefs, revRegDefs, revRegs));
    }

    public static CompletableFuture<String> createRevocationState(int blobStorageReaderHandle, String revRegDef, String revRegDelta, long timestamp, String credRevId) {
        return call(() -> IndyLedgerCore.createRevocationState(blobStorageReaderHandle, revRegDef, revRegDelta, timestamp, credRevId));
    }

    // The keystore steps the wrapper's lambdas (app.talvovia.callbacks) call: the keystore holds the master secret.
    public static void runPluginTask(SSIKeystoreSecurePlugin plugin, int handle, String masterSecretId, CompletableFuture<String> future) {
        plugin.createMasterSecret(handle, masterSecretId).thenApply(new TalvoviaStringCompleter(future)).handle(new TalvoviaErrorHandler(future));
    }

    /** The credential is stored through the keystore (proverStoreCredential); the attempt number changes nothing here. */
    public static void runExtendedPluginTask(SSIKeystoreSecurePlugin plugin, int handle, String credId, String requestMetadata, String credential, String credDef, int attempt, CompletableFuture<String> future) {
        plugin.createStoreCredentialSecure(handle, credId, requestMetadata, credential, credDef)
                .thenApply(new TalvoviaStringCompleter(future)).handle(new TalvoviaFailureHandler(future));
    }

    /** proverCreateProof: the keystore starts the proof for the request, the core builds it, the keystore finalizes it. */
    public static void runWalletTask(Wallet w, String proofRequest, String requestedCredentials, String masterSecret, SSIKeystoreSecurePlugin plugin, int handle,
                                     String schemas, String credentialDefs, String revStates, CompletableFuture<String> future) {
        plugin.createProofInitSecure(handle, proofRequest)
                .thenCompose(init -> proverCreateProof(w, proofRequest, requestedCredentials, masterSecret, schemas, credentialDefs, revStates))
                .thenCompose(proof -> plugin.createProofFinalizeSecure(handle, proofRequest, proof))
                .thenApply(new TalvoviaStringCompleter(future)).handle(new TalvoviaResultHandler(future));
    }

    public static Boolean handleError(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleFailure(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleResult(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }
}
