// Stand-in for the forked (Samsung) Indy SDK wrapper's LedgerResults.
package com.samsung.hyperledger.indy.sdk.ledger;

import org.hyperledger.indy.sdk.IndyJava;

public final class LedgerResults {
    public static class ParseResponseResult extends IndyJava.Result {
        private final String id, objectJson;

        public ParseResponseResult(String id, String objectJson) { this.id = id; this.objectJson = objectJson; }

        public String getId() { return id; }

        public String getObjectJson() { return objectJson; }
    }

    public static class ParseRegistryResponseResult extends ParseResponseResult {
        private final long timestamp;

        public ParseRegistryResponseResult(String id, String objectJson, long timestamp) { super(id, objectJson); this.timestamp = timestamp; }

        public long getTimestamp() { return timestamp; }
    }
}
