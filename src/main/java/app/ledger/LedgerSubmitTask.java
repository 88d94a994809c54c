/*
 * Captures a wallet, a DID, a pool alias, a Pool and a future as a Runnable that calls Ledger.i
 * with them in that order.
 */
package app.ledger;

import com.samsung.hyperledger.indy.sdk.ledger.Ledger;
import com.samsung.hyperledger.indy.sdk.pool.Pool;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.concurrent.CompletableFuture;

public final class LedgerSubmitTask implements Runnable {
    public final Wallet wallet;
    public final String did;
    public final String poolAlias;
    public final Pool pool;
    public final CompletableFuture future;

    public LedgerSubmitTask(Wallet wallet, String did, String poolAlias, Pool pool, CompletableFuture future) {
        this.wallet = wallet;
        this.did = did;
        this.poolAlias = poolAlias;
        this.pool = pool;
        this.future = future;
    }

    @Override
    public final void run() {
        // run passes the captured references straight to Ledger.i, including a pool alias string
        // alongside the Pool object.
        Ledger.i(wallet, did, poolAlias, pool, future);
    }
}
