// Stand-in for the Indy SDK Java wrapper's Did, on the shared core (IndyCore).
package org.hyperledger.indy.sdk.did;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.wallet.Wallet;

/**
 * No argument checks here; the public wrapper throws IllegalArgumentException on a null wallet or
 * blank DID.
 */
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
}
