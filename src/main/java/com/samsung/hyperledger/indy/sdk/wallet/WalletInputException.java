package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning if invalid parameter is passed to wallet function
 *
 */
public class WalletInputException extends IndyException {
    private static final long serialVersionUID = 1829076830401150667L;

    private static final String message = "Input provided to wallet operations is considered not valid.";

    /**
     * Create exception.
     */
    public WalletInputException() {
        // Does not say which parameter was rejected; the message and input error code are the same
        // for every instance.
        super(message, ErrorCode.WalletInputError.value());
    }
}
