/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Crypto.handleFailure. A null error passes the cast
 * unchanged.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class CryptoFailureHandler implements BiFunction {
  public final CompletableFuture future;

  public CryptoFailureHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Crypto.handleFailure(this.future, result, (Throwable) error);
  }
}
