/*
 * Exception for an SDK error code tied to one bad argument. The argument's position is derived
 * from the code and used both in the message and by getParameterIndex.
 */
package com.samsung.hyperledger.indy.sdk;

public class InvalidParameterException extends IndyException {

	private static final long serialVersionUID = -1802344846222826490L;
	
	private int parameterIndex;
	
	public InvalidParameterException(int sdkErrorCode) {
		super(buildMessage(sdkErrorCode), sdkErrorCode);
		parameterIndex = getParamIndex(sdkErrorCode);
	}
	
	private static String buildMessage(int sdkErrorCode){
		int paramIndex = getParamIndex(sdkErrorCode);
		return String.format("The value passed to parameter %s is not valid.", paramIndex);
	}
	
	public int getParameterIndex(){
		return this.parameterIndex;
	}
	
	/**
	 * The position is the code minus 99: code 100 gives 1 and 105 gives 6, while codes below 100
	 * give zero or less.
	 */
	private static int getParamIndex(int sdkErrorCode){
		return sdkErrorCode - 99;
	}

}
