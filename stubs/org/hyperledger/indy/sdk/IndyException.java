// Stand-in for the Indy SDK Java wrapper's IndyException: an SDK error code; 202 and 400 have their own classes.
package org.hyperledger.indy.sdk;

import org.hyperledger.indy.sdk.anoncreds.RevocationRegistryFullException;
import org.hyperledger.indy.sdk.wallet.DuplicateWalletTypeException;

public class IndyException extends Exception {
    private final int sdkErrorCode;

    protected IndyException(String message, int sdkErrorCode) {
        super(message);
        this.sdkErrorCode = sdkErrorCode;
    }

    public int getSdkErrorCode() { return sdkErrorCode; }

    public static IndyException fromSdkError(int sdkErrorCode) {
        switch (sdkErrorCode) {
            case 202: return new DuplicateWalletTypeException();
            case 400: return new RevocationRegistryFullException();
            default: return new IndyException("Indy error " + sdkErrorCode, sdkErrorCode);
        }
    }
}
