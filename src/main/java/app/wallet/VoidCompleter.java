/*
 * Consumer that completes its captured future with the Void value it receives.
 */
package app.wallet;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class VoidCompleter implements Consumer {
    public final CompletableFuture future;

    public VoidCompleter(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final void accept(Object value) {
        // Only null passes the Void cast, and a future that is already complete stays unchanged.
        future.complete((Void)value);
    }
}
