/*
 * Takes a Throwable, the kind of argument CompletableFuture.exceptionally supplies, and forwards
 * it with the stored future to SSIKeystoreSecurePluginImpl.handleRegisterError. A non-Throwable
 * argument throws ClassCastException.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.SSIKeystoreSecurePluginImpl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class PluginErrorHandler implements Function {
  public final CompletableFuture future;

  public PluginErrorHandler(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object obj) {
    return SSIKeystoreSecurePluginImpl.handleRegisterError(future, (Throwable) obj);
  }
}
