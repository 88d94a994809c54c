/*
 * Reports a wallet query that was rejected as invalid, always built with a fixed message and the
 * integer value of the query error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning if wallet query is invalid.
 *
 */
public class WalletInvalidQueryException extends IndyException {
    private static final long serialVersionUID = 667964860056778208L;

    private static final String message = "Wallet query is invalid.";

    /**
     * Create exception.
     */
    public WalletInvalidQueryException() {
        super(message, ErrorCode.WalletQueryError.value());
    }
}
