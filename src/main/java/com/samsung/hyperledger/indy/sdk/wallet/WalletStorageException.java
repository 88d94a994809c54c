package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when errors occur during input/output from wallet storage.
 *
 */
public class WalletStorageException extends IndyException{
    private static final long serialVersionUID = 1829076830401150667L;

    private static final String message = "Storage error occurred during wallet operation.";

    /**
     * Create exception.
     */
    public WalletStorageException() {
        // Same fixed text and storage error code for every instance; the underlying I/O cause is
        // not kept.
        super(message, ErrorCode.WalletStorageError.value());
    }
}
