/*
 * Signals failed user authentication in the keystore; its only constructor takes no arguments and
 * sets a fixed message and the matching ErrorCode value.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * User authentication failed in Samsung Blockchain Keystore
 */
public class SamsungBlockchainKeystoreUserAuthenticationFailedException extends SSIKeystoreException {
    private static final String message = "User authentication failed in Samsung Blockchain Keystore";

    public SamsungBlockchainKeystoreUserAuthenticationFailedException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreUserAuthenticationFailed.value());
    }
}
