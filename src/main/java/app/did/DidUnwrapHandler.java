/*
 * BiFunction adapter that forwards a result, a throwable cast to Throwable, and the captured
 * future to Did.u.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class DidUnwrapHandler implements BiFunction {
    public final CompletableFuture future;

    public DidUnwrapHandler(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        return Did.u(future, result, (Throwable)throwable);
    }
}
