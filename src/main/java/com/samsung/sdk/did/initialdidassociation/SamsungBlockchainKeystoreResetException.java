package com.samsung.sdk.did.initialdidassociation;

/**
 * Keystore was reset and users need to be notified.
 *
 */
public class SamsungBlockchainKeystoreResetException extends SSIKeystoreException {
    private static final long serialVersionUID = -1966769835415581338L;

    private static final String message = "Keystore was reset. Need to notify users";

    public SamsungBlockchainKeystoreResetException() {
        // Code 1011; fromSdkError returns this type for that constant.
        super(message, ErrorCode.SamsungBlockchainKeystoreReset.value());
    }
}
