// Stand-in for the Indy SDK Java wrapper's DuplicateWalletTypeException (error 202).
package org.hyperledger.indy.sdk.wallet;

import org.hyperledger.indy.sdk.IndyException;

public class DuplicateWalletTypeException extends IndyException {
    public DuplicateWalletTypeException() { super("Type of wallet was already registered.", 202); }
}
