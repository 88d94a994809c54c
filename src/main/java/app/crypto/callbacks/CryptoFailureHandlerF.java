/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Crypto.handleResult. A null error passes the cast
 * unchanged.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class CryptoFailureHandlerF implements BiFunction {
  public final CompletableFuture future;

  public CryptoFailureHandlerF(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Crypto.handleResult(this.future, result, (Throwable) error);
  }
}
