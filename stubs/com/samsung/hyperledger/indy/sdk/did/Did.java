// Stand-in for the forked (Samsung) Indy SDK wrapper's Did, on the shared core (IndyCore).
package com.samsung.hyperledger.indy.sdk.did;

import app.did.*;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;
import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import com.samsung.hyperledger.indy.sdk.did.DidResults.CreateAndStoreMyDidResult;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

public final class Did {
    public static CompletableFuture<DidResults.CreateAndStoreMyDidResult> createAndStoreMyDid(Wallet w, String didJson) {
        return IndyCore.call(() -> {
            String[] r = IndyCore.createAndStoreMyDid(w.core, didJson);
            return new DidResults.CreateAndStoreMyDidResult(r[0], r[1]);
        }, IndyException::fromSdkError);
    }

    public static CompletableFuture<String> getListMyDidsWithMeta(Wallet w) {
        return IndyCore.call(() -> IndyCore.listMyDidsWithMeta(w.core), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> setDidMetadata(Wallet w, String did, String metadata) {
        return IndyCore.call(() -> IndyCore.setDidMetadata(w.core, did, metadata), IndyException::fromSdkError);
    }

    // The keystore steps the wrapper's lambdas (app.did) call. a: the keystore makes the DID and its key, the wallet
    // keeps the DID with its verkey.
    public static void a(SSIKeystoreSecurePlugin plugin, int handle, String didJson, Wallet wallet, CompletableFuture<CreateAndStoreMyDidResult> future) {
        plugin.createMyDid(handle, didJson).thenCompose(new DidFinishFunction(wallet, future)).handle(new DidErrorHandler(future));
    }

    public static CompletableFuture<Object> f(Wallet wallet, CompletableFuture<CreateAndStoreMyDidResult> future, SSIKeystoreSecurePlugin.DidVerKeyPair pair) {
        return IndyCore.call(() -> IndyCore.storeDid(wallet.core, pair.getDid(), "value", pair.getVerKey()), IndyException::fromSdkError)
                .thenApply(new DidStoreCompletion(future, pair));
    }

    public static Boolean d(CompletableFuture<CreateAndStoreMyDidResult> future, SSIKeystoreSecurePlugin.DidVerKeyPair pair, Void v) {
        return future.complete(new CreateAndStoreMyDidResult(pair.getDid(), pair.getVerKey()));
    }

    /** w: a new keystore key for the DID (replaceKeysStart); it waits as the DID's temporary verkey. */
    public static void w(Wallet wallet, String did, SSIKeystoreSecurePlugin plugin, int handle, String keyJson, CompletableFuture<String> future) {
        plugin.createKey(handle, keyJson).thenCompose(new DidQueryFunction(did, wallet, future)).handle(new DidUnwrapHandler(future));
    }

    public static CompletableFuture<Boolean> q(String did, Wallet wallet, CompletableFuture<String> future, String verkey) {
        return IndyCore.call(() -> IndyCore.storeDid(wallet.core, did, "tempVerkey", verkey), IndyException::fromSdkError)
                .thenApply(v -> future.complete(verkey));
    }

    public static Boolean i(CompletableFuture<?> future, Object result, Throwable th) {
        return IndyCore.fail(future, th);
    }

    public static Boolean u(CompletableFuture<?> future, Object result, Throwable th) {
        return IndyCore.fail(future, th);
    }
}
