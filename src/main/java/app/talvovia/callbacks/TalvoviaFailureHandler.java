/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Anoncreds.handleFailure. A null error passes that cast
 * unchanged.
 */
package app.talvovia.callbacks;

import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class TalvoviaFailureHandler implements BiFunction {
  public final CompletableFuture future;

  public TalvoviaFailureHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Anoncreds.handleFailure(this.future, result, (Throwable) error);
  }
}
