/*
 * Function that passes an ArrayList input, a shared AtomicReference, a plugin and a wallet to
 * Wallet.w.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public final class WalletListApplier implements Function {
    /**
     * This reference is stored without being copied, so every holder of the same AtomicReference
     * sees any value Wallet.w sets in it.
     */
    public final AtomicReference atomicResult;
    public final SSIKeystoreSecurePlugin plugin;
    public final Wallet wallet;

    public WalletListApplier(AtomicReference atomicResult, SSIKeystoreSecurePlugin plugin, Wallet wallet) {
        this.atomicResult = atomicResult;
        this.plugin = plugin;
        this.wallet = wallet;
    }

    @Override
    public final Object apply(Object value) {
        // A raw ArrayList cast, so element types are not checked here.
        return Wallet.w(atomicResult, plugin, wallet, (ArrayList)value);
    }
}
