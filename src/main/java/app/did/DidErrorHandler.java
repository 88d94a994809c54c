/*
 * Adapts Did.i to a two-argument BiFunction that receives a result and a throwable, with the
 * future captured at construction.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class DidErrorHandler implements BiFunction {
    public final CompletableFuture future;

    public DidErrorHandler(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // The cast to Throwable also accepts null.
        return Did.i(future, result, (Throwable)throwable);
    }
}
