/*
 * Packages a plugin, a sequence number, an alias, a wallet and a future as a Runnable, so that the
 * work can be handed to an executor or thread and later passed on to Did.a.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class DidAssignTask implements Runnable {
    public final SSIKeystoreSecurePlugin plugin;

    public final int sequence;
    public final String alias;
    public final Wallet wallet;
    public final CompletableFuture future;

    public DidAssignTask(SSIKeystoreSecurePlugin plugin, int sequence, String alias, Wallet wallet, CompletableFuture future) {
        this.plugin = plugin;
        this.sequence = sequence;
        this.alias = alias;
        this.wallet = wallet;
        this.future = future;
    }

    @Override
    public final void run() {
        // The five captured values go to Did.a in the order the constructor received them; run
        // returns nothing and leaves the future to Did.a.
        Did.a(plugin, sequence, alias, wallet, future);
    }
}
