/*
 * Signals that the requested wallet could not be found; the constructor pairs a fixed message with
 * the integer value of the wallet-not-found error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when the wallet is not found.
 * 
 */
public class WalletNotFoundException extends IndyException{

    private static final long serialVersionUID = 667964860056778208L;

    private static final String message = "No value with the specified key exists in the wallet from which it was requested.";

    /**
     * Create exception.
     */
    public WalletNotFoundException() {
        super(message, ErrorCode.WalletNotFoundError.value());
    }
}
