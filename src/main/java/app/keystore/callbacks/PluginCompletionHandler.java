/*
 * Bridges a one-argument callback to SSIKeystoreSecurePluginImpl.completeFuture. It passes the
 * future captured at construction and the argument cast to Void, which must be null or the cast
 * fails.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.SSIKeystoreSecurePluginImpl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class PluginCompletionHandler implements Function {
  public final CompletableFuture future;

  public PluginCompletionHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object obj) {
    return SSIKeystoreSecurePluginImpl.completeFuture(future, (Void) obj);
  }
}
