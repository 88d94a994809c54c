/*
 * Its only constructor takes no arguments and hands SSIKeystoreException a fixed message plus the
 * SamsungBlockchainKeystoreUserNotReady code value.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * User not logged in to Samsung Blockchain Keystore
 */
public class SamsungBlockchainKeystoreUserNotReadyException extends SSIKeystoreException {
    private static final String message = "User not logged in to Samsung Blockchain Keystore";

    public SamsungBlockchainKeystoreUserNotReadyException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreUserNotReady.value());
    }
}
