/*
 * BiFunction adapter that passes the captured future, the result and the throwable to Ledger.d. It
 * differs from LedgerErrorHandler only in the target method.
 */
package app.ledger;

import com.samsung.hyperledger.indy.sdk.ledger.Ledger;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class LedgerErrorRecovery implements BiFunction {
    public final CompletableFuture future;

    public LedgerErrorRecovery(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // Ledger.d's return value is passed back unchanged as this function's result.
        return Ledger.d(future, result, (Throwable)throwable);
    }
}
