/*
 * Signals an attempt to open a wallet that is already open, always carrying a fixed message and
 * the integer value of the matching error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

public class WalletAlreadyOpenedException extends IndyException{

    private static final long serialVersionUID = 3294831240096535507L;

    private static final String message = "The wallet is already open.";

    /**
     * Create exception.
     */
    public WalletAlreadyOpenedException() {
        super(message, ErrorCode.WalletAlreadyOpenedError.value());
    }
}
