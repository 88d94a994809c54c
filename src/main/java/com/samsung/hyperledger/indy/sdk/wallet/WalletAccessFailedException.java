package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when the wallet is access failed.
 *
 */
public class WalletAccessFailedException extends IndyException{
    /**
     * Fixed per class so serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 3294831240096535507L;

    private static final String message = "The wallet security error.";

    /**
     * Create exception.
     */
    public WalletAccessFailedException() {
        // Takes no arguments, so every instance carries the same fixed text and wallet-access
        // error code.
        super(message, ErrorCode.WalletAccessFailed.value());
    }
}
