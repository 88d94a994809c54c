// Stand-in for the Indy SDK Java wrapper's non-secret WalletSearch, on the shared core (IndyCore).
package org.hyperledger.indy.sdk.non_secrets;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.wallet.Wallet;

public final class WalletSearch {
    private final IndyCore.S core;

    private WalletSearch(IndyCore.S core) { this.core = core; }

    public int getSearchHandle() { return core.handle; }

    public static CompletableFuture<WalletSearch> open(Wallet w, String type, String queryJson, String optionsJson) {
        return IndyCore.call(() -> new WalletSearch(IndyCore.openSearch(w.core, type, queryJson, optionsJson)), IndyException::fromSdkError);
    }

    public static CompletableFuture<String> searchFetchNextRecords(Wallet w, WalletSearch s, int count) {
        return IndyCore.call(() -> IndyCore.fetchNextRecords(w.core, s.core, count), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> closeSearch(WalletSearch s) {
        // The task does no work and leaves the search's core as it was, unlike the wrapper, whose
        // closeSearch closes the native wallet search handle.
        return IndyCore.call(() -> null, IndyException::fromSdkError);
    }
}
