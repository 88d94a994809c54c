// Stand-in for the forked (Samsung) Indy SDK wrapper's AnoncredsResults.
package com.samsung.hyperledger.indy.sdk.anoncreds;

import org.hyperledger.indy.sdk.IndyJava;

public final class AnoncredsResults {
    public static class IssuerCreateCredentialResult extends IndyJava.Result {
        private final String credentialJson, revocId, revocRegDeltaJson;

        public IssuerCreateCredentialResult(String credentialJson, String revocId, String revocRegDeltaJson) {
            this.credentialJson = credentialJson; this.revocId = revocId; this.revocRegDeltaJson = revocRegDeltaJson;
        }

        public String getCredentialJson() { return credentialJson; }

        public String getRevocId() { return revocId; }

        public String getRevocRegDeltaJson() { return revocRegDeltaJson; }
    }

    public static class ProverCreateCredentialRequestResult extends IndyJava.Result {
        private final String credentialRequestJson, credentialRequestMetadataJson;

        public ProverCreateCredentialRequestResult(String credentialRequestJson, String credentialRequestMetadataJson) {
            this.credentialRequestJson = credentialRequestJson; this.credentialRequestMetadataJson = credentialRequestMetadataJson;
        }

        public String getCredentialRequestJson() { return credentialRequestJson; }

        public String getCredentialRequestMetadataJson() { return credentialRequestMetadataJson; }
    }
}
