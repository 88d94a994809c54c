/*
 * Runnable that holds a wallet, a plugin, a DID and a future, and calls Wallet.a with them when it
 * is run.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class WalletOpenTask implements Runnable {
    public final Wallet wallet;
    public final SSIKeystoreSecurePlugin plugin;
    public final String did;
    public final CompletableFuture future;

    public WalletOpenTask(Wallet wallet, SSIKeystoreSecurePlugin plugin, String did, CompletableFuture future) {
        this.wallet = wallet;
        this.plugin = plugin;
        this.did = did;
        this.future = future;
    }

    @Override
    public final void run() {
        // The argument order matches the constructor, and the future is passed on rather than
        // completed here.
        Wallet.a(wallet, plugin, did, future);
    }
}
