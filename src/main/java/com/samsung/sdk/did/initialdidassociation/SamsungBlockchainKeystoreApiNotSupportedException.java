/*
 * Raised when the keystore does not support an API; fromSdkError returns it for the
 * ApiNotSupported code, whose value 1012 becomes the stored SDK error code.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Api is not supported on Samsung Blockchain Keystore.
 *
 */
public class SamsungBlockchainKeystoreApiNotSupportedException extends SSIKeystoreException {
    private static final long serialVersionUID = -3131915313381739306L;

    private static final String message = "Api is not supported on Samsung Blockchain Keystore.";

    public SamsungBlockchainKeystoreApiNotSupportedException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreApiNotSupported.value());
    }
}
