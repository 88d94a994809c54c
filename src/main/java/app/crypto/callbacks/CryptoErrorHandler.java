/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Crypto.handleError. A null error passes the cast
 * unchanged.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class CryptoErrorHandler implements BiFunction {
  public final CompletableFuture future;

  public CryptoErrorHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Crypto.handleError(this.future, result, (Throwable) error);
  }
}
