// Stand-in for the Indy SDK Java wrapper's DidResults.
package org.hyperledger.indy.sdk.did;

import org.hyperledger.indy.sdk.IndyJava;

public final class DidResults {
    public static class CreateAndStoreMyDidResult extends IndyJava.Result {
        private final String did, verkey;

        public CreateAndStoreMyDidResult(String did, String verkey) { this.did = did; this.verkey = verkey; }

        public String getDid() { return did; }

        public String getVerkey() { return verkey; }
    }
}
