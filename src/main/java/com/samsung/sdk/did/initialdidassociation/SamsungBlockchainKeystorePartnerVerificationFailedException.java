/*
 * Reports that partner app verification failed in the keystore; fromSdkError returns it for code
 * 1005, and the constructor keeps that code and a fixed message as SDK error details.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * Partner app verification failed in Samsung Blockchain Keystore.
 *
 */
public class SamsungBlockchainKeystorePartnerVerificationFailedException extends SSIKeystoreException {
    private static final long serialVersionUID = -6868461648659127473L;

    private static final String message = "Partner app verification failed in Samsung Blockchain Keystore.";

    public SamsungBlockchainKeystorePartnerVerificationFailedException() {
        super(message, ErrorCode.SamsungBlockchainKeystorePartnerVerificationFailed.value());
    }
}
