/*
 * Has only a no-argument constructor, which passes a fixed message and the
 * SamsungBlockchainKeystoreSecureOsError code value to SSIKeystoreException.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Samsung Blockchain Keystore secure os issue
 */
public class SamsungBlockchainKeystoreSecureOsErrorException extends SSIKeystoreException {
    private static final String message = "Samsung Blockchain Keystore secure os issue";

    public SamsungBlockchainKeystoreSecureOsErrorException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreSecureOsError.value());
    }
}
