package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning if decoding of wallet data during input/output failed.
 *
 */
public class WalletDecodingException extends IndyException{

    private static final long serialVersionUID = 1829076830401150667L;

    private static final String message = "Decoding of wallet data during input/output failed.";

    /**
     * Create exception.
     */
    public WalletDecodingException() {
        // No arguments: every instance has identical text and decoding error code, with no cause
        // or detail attached.
        super(message, ErrorCode.WalletDecodingError.value());
    }
}
