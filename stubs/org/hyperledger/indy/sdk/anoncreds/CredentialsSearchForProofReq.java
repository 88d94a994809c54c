// Stand-in for the Indy SDK Java wrapper's CredentialsSearchForProofReq, on the shared core (IndyLedgerCore).
package org.hyperledger.indy.sdk.anoncreds;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;
import org.hyperledger.indy.sdk.wallet.Wallet;

public final class CredentialsSearchForProofReq {
    private final IndyLedgerCore.PS core;

    private CredentialsSearchForProofReq(IndyLedgerCore.PS core) { this.core = core; }

    public static CompletableFuture<CredentialsSearchForProofReq> open(Wallet w, String proofRequest, String extraQuery) {
        return IndyCore.call(() -> new CredentialsSearchForProofReq(IndyLedgerCore.openProofSearch(w.core, proofRequest, extraQuery)), IndyException::fromSdkError);
    }

    public CompletableFuture<String> fetchNextCredentials(String itemReferent, int count) {
        return IndyCore.call(() -> IndyLedgerCore.fetchProofSearch(core, itemReferent, count), IndyException::fromSdkError);
    }

    /**
     * Nothing is closed here: the future is already complete and the core search stays referenced,
     * whereas the wrapper closes the native search handle.
     */
    public CompletableFuture<Void> closeSearch() {
        return CompletableFuture.completedFuture(null);
    }
}
