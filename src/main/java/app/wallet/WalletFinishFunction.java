/*
 * Carries a plugin and a wallet into Wallet.f, passing the Void input as the third argument;
 * unlike its neighbours it captures no future.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.function.Function;

public final class WalletFinishFunction implements Function {
    public final SSIKeystoreSecurePlugin plugin;
    public final Wallet wallet;

    public WalletFinishFunction(SSIKeystoreSecurePlugin plugin, Wallet wallet) {
        this.plugin = plugin;
        this.wallet = wallet;
    }

    @Override
    public final Object apply(Object value) {
        // Only a null input survives the Void cast.
        return Wallet.f(plugin, wallet, (Void)value);
    }
}
