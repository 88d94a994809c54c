// Stand-in for the Indy SDK Java wrapper's IndyJava: base classes of results and JSON parameters.
package org.hyperledger.indy.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndyJava {
    public abstract static class Result {
        protected Result() {}
    }

    public abstract static class JsonParameter {
        protected Map<String, Object> map = new LinkedHashMap<>();

        public final String toJson() { return IndyCore.GSON.toJson(map); }

        @Override
        public String toString() { return toJson(); }
    }
}
