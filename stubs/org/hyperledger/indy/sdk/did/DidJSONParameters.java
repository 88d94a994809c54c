// Stand-in for the Indy SDK Java wrapper's DidJSONParameters.
package org.hyperledger.indy.sdk.did;

import org.hyperledger.indy.sdk.IndyJava;

public final class DidJSONParameters {
    public static class CreateAndStoreMyDidJSONParameter extends IndyJava.JsonParameter {
        public CreateAndStoreMyDidJSONParameter(String did, String seed, String cryptoType, Boolean cid) {
            if (did != null) map.put("did", did);
            if (seed != null) map.put("seed", seed);
            if (cryptoType != null) map.put("crypto_type", cryptoType);
            if (cid != null) map.put("cid", cid);
        }
    }
}
