/*
 * Completes the stored future with the argument cast to byte[]. It returns the Boolean from
 * complete, which is false when the future had already finished.
 */
package app.crypto.callbacks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class ByteArrayCompleter implements Function {
  public final CompletableFuture future;

  public ByteArrayCompleter(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object obj) {
    return this.future.complete((byte[]) obj);
  }
}
