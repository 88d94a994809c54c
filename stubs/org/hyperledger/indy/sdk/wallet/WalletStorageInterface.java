// Stand-in for the Indy SDK Java wrapper's WalletStorageInterface: a custom storage type's callbacks.
package org.hyperledger.indy.sdk.wallet;

public interface WalletStorageInterface {
}
