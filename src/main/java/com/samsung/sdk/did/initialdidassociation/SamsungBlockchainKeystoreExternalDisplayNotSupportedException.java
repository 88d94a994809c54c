/*
 * Signals that the keystore cannot run on an external display; fromSdkError returns it for code
 * 1007, and the constructor stores that code with a fixed SDK error message.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * SamsungBlockchainKeystore is not supported on external display
 * 
 */
public class SamsungBlockchainKeystoreExternalDisplayNotSupportedException extends SSIKeystoreException {
    private static final long serialVersionUID = -2065372683916490479L;

    private static final String message = "Samsung Blockchain Keystore is not supported on external display";

    public SamsungBlockchainKeystoreExternalDisplayNotSupportedException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreExternalDisplayNotSupported.value());
    }
}
