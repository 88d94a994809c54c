/*
 * Reports that the given wallet is not compatible with the open pool; the constructor always
 * passes a fixed message and the integer value of the incompatible-pool error code.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.IndyException;

/**
 * Exception is returning when wallet incompatible to pool exception.
 * 
 */
public class WrongWalletForPoolException extends IndyException {
	
	private static final long serialVersionUID = -8931044806844925321L;

	private static final String message = "The wallet specified is not compatible with the open pool.";

	/**
	 * Create exception.
	 */
	public WrongWalletForPoolException() {
		super(message, ErrorCode.WalletIncompatiblePoolError.value());
	}
}
