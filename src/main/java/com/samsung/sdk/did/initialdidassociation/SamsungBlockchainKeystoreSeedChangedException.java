/*
 * Raised with no arguments; the constructor supplies SSIKeystoreException with a fixed message and
 * the SamsungBlockchainKeystoreSeedChanged error code value.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Seed value is changed in Samsung Blockchain Keystore
 */
public class SamsungBlockchainKeystoreSeedChangedException extends SSIKeystoreException {
    private static final String message = "Seed value is changed in Samsung Blockchain Keystore";

    public SamsungBlockchainKeystoreSeedChangedException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreSeedChanged.value());
    }
}
