/*
 * Captures a wallet, a DID, a plugin, an int timeout, a verification key and a future as a
 * Runnable, so that Did.w can be run later on whatever thread executes it.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class DidWriteTask implements Runnable {
    public final Wallet wallet;
    public final String did;
    public final SSIKeystoreSecurePlugin plugin;
    public final int timeout;
    public final String verKey;
    public final CompletableFuture future;

    public DidWriteTask(Wallet wallet, String did, SSIKeystoreSecurePlugin plugin, int timeout, String verKey, CompletableFuture future) {
        this.wallet = wallet;
        this.did = did;
        this.plugin = plugin;
        this.timeout = timeout;
        this.verKey = verKey;
        this.future = future;
    }

    @Override
    public final void run() {
        // The arguments go in the constructor's order, and apart from storing them this class does
        // no work of its own.
        Did.w(wallet, did, plugin, timeout, verKey, future);
    }
}
