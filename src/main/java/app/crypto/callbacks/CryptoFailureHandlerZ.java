/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Crypto.handleCompletion. A null error passes that cast
 * unchanged.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class CryptoFailureHandlerZ implements BiFunction {
  public final CompletableFuture future;

  public CryptoFailureHandlerZ(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Crypto.handleCompletion(this.future, result, (Throwable) error);
  }
}
