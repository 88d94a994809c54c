/*
 * Completes a captured future with the String handed to apply.
 */
package app.ledger;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class LedgerResultCompleter implements Function {
    public final CompletableFuture future;

    public LedgerResultCompleter(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object value) {
        // complete returns Boolean.TRUE only if this call moved the future to completed; if the
        // future was already done, it returns FALSE and the value is ignored.
        return future.complete((String)value);
    }
}
