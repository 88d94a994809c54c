/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

/**
 * Wallet configuration JSON.
 *
 */
public final class WalletJSONParameters {
    private WalletJSONParameters() {}
}
