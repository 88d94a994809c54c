/*
 * BiFunction that combines a previously captured Throwable with a new Void result and throwable,
 * passing all of them and the future to Wallet.i.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class WalletThrowableHandler implements BiFunction {
    public final Throwable error;
    public final CompletableFuture future;

    public WalletThrowableHandler(Throwable error, CompletableFuture future) {
        this.error = error;
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // Both the stored error and the incoming throwable reach Wallet.i, and only a null result
        // passes the Void cast.
        return Wallet.i(error, future, (Void)result, (Throwable)throwable);
    }
}
