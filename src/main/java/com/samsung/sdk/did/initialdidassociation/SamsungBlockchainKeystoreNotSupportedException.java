/*
 * Signals that the keystore is unsupported in the current country; fromSdkError maps code 1006
 * here, storing that code and a fixed message as the SDK error details.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Samsung Blockchain Keystore is not supported in this country
 *
 */
public class SamsungBlockchainKeystoreNotSupportedException extends SSIKeystoreException {
    private static final long serialVersionUID = 4931241368302746784L;

    private static final String message = "Samsung Blockchain Keystore is not supported in this country";

    public SamsungBlockchainKeystoreNotSupportedException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreNotSupported.value());
    }
}
