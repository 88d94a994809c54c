// Stand-in for the Indy SDK Java wrapper's Pool: a handle on the core's in-process ledger (IndyLedgerCore).
package org.hyperledger.indy.sdk.pool;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;

public class Pool implements AutoCloseable {
    public final String name;

    Pool(String name) { this.name = name; }

    public static CompletableFuture<Void> createPoolLedgerConfig(String name, String config) {
        return IndyCore.call(() -> IndyLedgerCore.createPoolLedgerConfig(name, config), IndyException::fromSdkError);
    }

    public static CompletableFuture<Pool> openPoolLedger(String name, String config) {
        return IndyCore.call(() -> new Pool(IndyLedgerCore.openPoolLedger(name, config)), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> setProtocolVersion(int version) {
        return IndyCore.call(() -> IndyLedgerCore.setProtocolVersion(version), IndyException::fromSdkError);
    }

    /**
     * Closing does nothing here, unlike the wrapper's Pool, whose close closes the pool ledger and
     * waits for that to finish.
     */
    @Override
    public void close() {}
}
