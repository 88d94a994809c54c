/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Anoncreds.handleError. A null error passes that cast
 * unchanged.
 */
package app.talvovia.callbacks;

import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class TalvoviaErrorHandler implements BiFunction {
  public final CompletableFuture future;

  public TalvoviaErrorHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Anoncreds.handleError(this.future, result, (Throwable) error);
  }
}
