/*
 * Signals that the user cancelled keystore authentication; built without arguments, it passes a
 * fixed message and its ErrorCode value to the superclass.
 */
package com.samsung.sdk.did.initialdidassociation;

/**
 * User cancelled authentication in Samsung Blockchain Keystore
 */
public class SamsungBlockchainKeystoreUserCancelException extends SSIKeystoreException {
    private static final String message = "User cancelled authentication in Samsung Blockchain Keystore";

    public SamsungBlockchainKeystoreUserCancelException() {
        super(message, ErrorCode.SamsungBlockchainKeystoreUserCancel.value());
    }
}
