/*
 * Reports that the keystore's DID session has expired; fromSdkError maps code 1013 here, and the
 * constructor records that code and a fixed message as SDK error details.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * The access token session of Samsung Blockchain Keystore is expired.
 */
public class SamsungBlockchainKeystoreDidSessionExpiredException extends SSIKeystoreException {
    private static final long serialVersionUID = -2117906485312946564L;

    private static final String message = "Samsung Blockchain Keystore access token session expired.";

    public SamsungBlockchainKeystoreDidSessionExpiredException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreDidSessionExpiredError.value());
    }
}
