package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when
 * 
 * <ul>
 *    <li>No value with the specified key exists in the wallet from which it was requested.</li>
 * </ul>
 * 
 */
public class WalletItemNotFoundException extends IndyException{
	
    private static final long serialVersionUID = 667964860056778208L;

    private static final String message = "No value with the specified key exists in the wallet from which it was requested.";

    /**
     * Create exception.
     */
    public WalletItemNotFoundException() {
        // The missing key is not included; every instance carries this fixed text and the
        // item-not-found error code.
        super(message, ErrorCode.WalletItemNotFound.value());
    }
}
