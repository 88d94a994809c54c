/*
 * Exception for the SDK's common IO error, with a fixed message and the CommonIOError code value.
 */
package com.samsung.hyperledger.indy.sdk;

public class IOException extends IndyException {

	private static final long serialVersionUID = -1581785238453075780L;
	
	private static final String message = "An IO error occurred.";
	
	public IOException() {
		super(message, ErrorCode.CommonIOError.value());
	}
}
