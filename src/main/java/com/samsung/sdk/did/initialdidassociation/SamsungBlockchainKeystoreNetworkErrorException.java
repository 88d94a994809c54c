/*
 * Wraps a keystore network error; fromSdkError produces it for code 1003, and the constructor
 * saves that code and a fixed message as SDK error details.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Network error occurred in Samsung Blockchain Keystore
 *
 */
public class SamsungBlockchainKeystoreNetworkErrorException extends SSIKeystoreException {
    private static final long serialVersionUID = 1239521215572538573L;

    private static final String message = "Network error occurred in Samsung Blockchain Keystore";

    public SamsungBlockchainKeystoreNetworkErrorException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreNetworkError.value());
    }
}
