/*
 * Adapts Ledger.f to a BiFunction over a result and a throwable, with the future captured at
 * construction. It has the same shape as LedgerErrorRecovery, which calls Ledger.d instead.
 */
package app.ledger;

import com.samsung.hyperledger.indy.sdk.ledger.Ledger;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class LedgerErrorHandler implements BiFunction {
    public final CompletableFuture future;

    public LedgerErrorHandler(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // A null second argument passes the Throwable cast.
        return Ledger.f(future, result, (Throwable)throwable);
    }
}
