/*
 * Wraps a wallet and a future as a one-argument Function whose input must be a
 * SSIKeystoreSecurePlugin.DidVerKeyPair, and forwards all three to Did.f.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class DidFinishFunction implements Function {
    public final Wallet wallet;
    public final CompletableFuture future;

    public DidFinishFunction(Wallet wallet, CompletableFuture future) {
        this.wallet = wallet;
        this.future = future;
    }

    @Override
    public final Object apply(Object value) {
        // An input of any other type throws ClassCastException here, before Did.f is reached, and
        // Did.f's return value becomes apply's result.
        return Did.f(wallet, future, (SSIKeystoreSecurePlugin.DidVerKeyPair)value);
    }
}
