/*
 * Function over a Throwable that hands the captured plugin, wallet and future to Wallet.q together
 * with that throwable, and returns Wallet.q's result.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class WalletFailureHandler implements Function {
    public final SSIKeystoreSecurePlugin plugin;
    public final Wallet wallet;
    public final CompletableFuture future;

    public WalletFailureHandler(SSIKeystoreSecurePlugin plugin, Wallet wallet, CompletableFuture future) {
        this.plugin = plugin;
        this.wallet = wallet;
        this.future = future;
    }

    @Override
    public final Object apply(Object throwable) {
        // A non-Throwable input fails the cast here, while null passes through to Wallet.q.
        return Wallet.q(plugin, wallet, future, (Throwable)throwable);
    }
}
