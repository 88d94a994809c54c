/*
 * Exception for a malformed value met during processing, carrying a fixed message and the
 * CommonInvalidStructure code value.
 */
package com.samsung.hyperledger.indy.sdk;

public class InvalidStructureException extends IndyException {

	private static final long serialVersionUID = -2157029980107821313L;
	
	private static final String message = "A value being processed is not valid.";
	
	public InvalidStructureException() {
		super(message, ErrorCode.CommonInvalidStructure.value());
	}
}
