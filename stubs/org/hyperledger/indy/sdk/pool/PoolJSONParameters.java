// Stand-in for the Indy SDK Java wrapper's PoolJSONParameters.
package org.hyperledger.indy.sdk.pool;

import org.hyperledger.indy.sdk.IndyJava;

public final class PoolJSONParameters {
    public static class CreatePoolLedgerConfigJSONParameter extends IndyJava.JsonParameter {
        public CreatePoolLedgerConfigJSONParameter(String genesisTxn) { map.put("genesis_txn", genesisTxn); }
    }
}
