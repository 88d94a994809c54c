/*
 * Reports a failure in an encryption-related wallet operation; the no-argument constructor always
 * supplies the same message and the integer value of the encryption error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when errors occur during encryption
 *
 */
public class WalletEncryptionException extends IndyException {
    private static final long serialVersionUID = 1829076830401150667L;

    private static final String message = "Error during encryption-related operations.";

    /**
     * Create exception.
     */
    public WalletEncryptionException() {
        super(message, ErrorCode.WalletEncryptionError.value());
    }
}
