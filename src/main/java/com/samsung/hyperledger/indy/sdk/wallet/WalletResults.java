package com.samsung.hyperledger.indy.sdk.wallet;

/**
 * Return type of Wallet methods.
 *
 */
public final class WalletResults {
    /**
     * Final with a private constructor, so it cannot be instantiated or extended.
     */
    private WalletResults() { }
}
