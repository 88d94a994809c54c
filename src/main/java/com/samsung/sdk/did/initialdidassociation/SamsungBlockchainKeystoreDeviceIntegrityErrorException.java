/*
 * Signals a keystore device integrity problem; fromSdkError creates it for error code 1009, which
 * the constructor stores along with a fixed message as the SDK error details.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Samsung Blockchain Keystore device integrity problem
 *
 */
public class SamsungBlockchainKeystoreDeviceIntegrityErrorException extends SSIKeystoreException {
    private static final long serialVersionUID = 8993279501102913843L;

    private static final String message = "Samsung Blockchain Keystore integrity issue";

    public SamsungBlockchainKeystoreDeviceIntegrityErrorException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreDeviceIntegrityError.value());
    }
}
