/*
 * Completes the stored future with the argument cast to String. It returns false from complete if
 * the future had already finished.
 */
package app.crypto.callbacks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class CryptoStringCompleter implements Function {
  public final CompletableFuture future;

  public CryptoStringCompleter(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object obj) {
    return this.future.complete((String) obj);
  }
}
