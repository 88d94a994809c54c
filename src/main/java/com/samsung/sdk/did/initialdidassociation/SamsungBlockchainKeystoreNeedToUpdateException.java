package com.samsung.sdk.did.initialdidassociation;

/**
 * Keystore needs to be updated. Need to direct users to GalaxyApps Keystore page.
 *
 */
public class SamsungBlockchainKeystoreNeedToUpdateException extends SSIKeystoreException {
    private static final long serialVersionUID = -7350337105186633010L;

    private static final String message = "Keystore needs to be updated. Need to direct users to GalaxyApps Keystore page.";

    public SamsungBlockchainKeystoreNeedToUpdateException() {
        // Code 1001; fromSdkError builds this type for it, so the default branch never handles it.
        super(message, ErrorCode.SamsungBlockchainKeystoreNeedToUpdate.value());
    }
}
