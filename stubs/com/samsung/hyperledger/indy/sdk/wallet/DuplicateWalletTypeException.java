// Stand-in for the forked (Samsung) Indy SDK wrapper's DuplicateWalletTypeException (error 202).
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.IndyException;

public class DuplicateWalletTypeException extends IndyException {
    public DuplicateWalletTypeException() { super("Type of wallet was already registered.", 202); }
}
