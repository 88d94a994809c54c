/*
 * Carries a wallet, a DID, a future, a plugin, a sequence number and an alias into a Runnable that
 * forwards them to Ledger.q. It mirrors LedgerAttachTask, which captures the same values but calls
 * Ledger.a.
 */
package app.ledger;

import com.samsung.hyperledger.indy.sdk.ledger.Ledger;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class LedgerQueryTask implements Runnable {
    public final Wallet wallet;
    public final String did;
    public final CompletableFuture future;
    public final SSIKeystoreSecurePlugin plugin;
    public final int sequence;
    public final String alias;

    public LedgerQueryTask(Wallet wallet, String did, CompletableFuture future, SSIKeystoreSecurePlugin plugin, int sequence, String alias) {
        this.wallet = wallet;
        this.did = did;
        this.future = future;
        this.plugin = plugin;
        this.sequence = sequence;
        this.alias = alias;
    }

    @Override
    public final void run() {
        // Nothing here runs before or after Ledger.q.
        Ledger.q(wallet, did, future, plugin, sequence, alias);
    }
}
