package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when a wallet with the specified name already exists.
 *
 */
public class WalletExistsException extends IndyException{

    private static final long serialVersionUID = 1829076830401150667L;

    private static final String message = "A wallet with the specified name already exists.";

    /**
     * Create exception.
     */
    public WalletExistsException() {
        // The wallet name is not included in the message; every instance carries the same text and
        // already-exists code.
        super(message, ErrorCode.WalletAlreadyExistsError.value());
    }

}
