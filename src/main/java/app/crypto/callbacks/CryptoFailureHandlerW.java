/*
 * Fits the (result, error) shape of CompletableFuture.handle and forwards the stored future, the
 * result and the error cast to Throwable to Crypto.handleOutcome. A null error passes the cast
 * unchanged.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class CryptoFailureHandlerW implements BiFunction {
  public final CompletableFuture future;

  public CryptoFailureHandlerW(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object result, Object error) {
    return Crypto.handleOutcome(this.future, result, (Throwable) error);
  }
}
