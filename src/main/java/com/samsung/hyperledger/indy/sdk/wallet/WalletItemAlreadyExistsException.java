/*
 * Raised when a wallet item being added already exists; each instance carries the same fixed
 * message and the integer value of the matching error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception when wallet item is already exist.
 *
 */
public class WalletItemAlreadyExistsException extends IndyException {
	
    private static final long serialVersionUID = 667964860056778208L;

    private static final String message = "Item already exists.";

    /**
     * Create exception.
     */
    public WalletItemAlreadyExistsException() {
        super(message, ErrorCode.WalletItemAlreadyExists.value());
    }
}
