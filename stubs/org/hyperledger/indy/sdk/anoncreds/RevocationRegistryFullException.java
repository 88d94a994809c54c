// Stand-in for the Indy SDK Java wrapper's RevocationRegistryFullException (error 400).
package org.hyperledger.indy.sdk.anoncreds;

import org.hyperledger.indy.sdk.IndyException;

public class RevocationRegistryFullException extends IndyException {
    public RevocationRegistryFullException() { super("Revocation registry is full.", 400); }
}
