// Stand-in for the forked (Samsung) Indy SDK wrapper's IndyException: an SDK error code, mapped to the
// wrapper's own exception classes where it has one.
package com.samsung.hyperledger.indy.sdk;

import com.samsung.hyperledger.indy.sdk.wallet.*;

public class IndyException extends Exception {
    private final int sdkErrorCode;

    public IndyException(String message, int sdkErrorCode) {
        super(message);
        this.sdkErrorCode = sdkErrorCode;
    }

    public int getSdkErrorCode() { return sdkErrorCode; }

    public static IndyException fromSdkError(int sdkErrorCode) {
        switch (sdkErrorCode) {
            case 112: return new InvalidStateException();
            case 113: return new InvalidStructureException();
            case 114: return new IOException();
            case 202: return new DuplicateWalletTypeException();
            case 203: return new WalletExistsException();
            case 204: return new WalletNotFoundException();
            case 205: return new WrongWalletForPoolException();
            case 206: return new WalletAlreadyOpenedException();
            case 207: return new WalletAccessFailedException();
            case 208: return new WalletInputException();
            case 209: return new WalletDecodingException();
            case 210: return new WalletStorageException();
            case 211: return new WalletEncryptionException();
            case 212: return new WalletItemNotFoundException();
            case 213: return new WalletItemAlreadyExistsException();
            case 214: return new WalletInvalidQueryException();
            // Other codes, such as invalid-parameter, pool or ledger errors, which the Indy SDK
            // wrapper maps to their own classes, give a plain IndyException here.
            default: return new IndyException("Indy error " + sdkErrorCode, sdkErrorCode);
        }
    }
}
