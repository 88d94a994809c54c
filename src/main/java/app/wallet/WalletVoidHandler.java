/*
 * Counterpart of WalletThrowableHandler that stores an Exception rather than a Throwable and
 * forwards everything to Wallet.u instead.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class WalletVoidHandler implements BiFunction {
    public final Exception error;
    public final CompletableFuture future;

    public WalletVoidHandler(Exception error, CompletableFuture future) {
        this.error = error;
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // A non-null result of any type fails the Void cast before Wallet.u runs.
        return Wallet.u(error, future, (Void)result, (Throwable)throwable);
    }
}
