/*
 * Exception for an unexpected internal SDK failure, built with a fixed message and the
 * CommonInvalidState code value.
 */
package com.samsung.hyperledger.indy.sdk;

public class InvalidStateException extends IndyException {

	private static final long serialVersionUID = -1741244553102207886L;
	
	private static final String message = "The SDK library experienced an unexpected internal error.";
	
	public InvalidStateException() {
		super(message, ErrorCode.CommonInvalidState.value());
	}
}
