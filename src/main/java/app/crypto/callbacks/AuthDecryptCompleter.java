/*
 * Bridges a one-argument callback to Crypto.completeAuthDecrypt. It hands over the future fixed at
 * construction and the argument cast to AuthDecryptResult, so any other argument type throws
 * ClassCastException.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class AuthDecryptCompleter implements Function {
  public final CompletableFuture future;

  public AuthDecryptCompleter(CompletableFuture future) {
    this.future = future;
  }

  @Override
  public final Object apply(Object obj) {
    return Crypto.completeAuthDecrypt(this.future, (SSIKeystoreSecurePlugin.AuthDecryptResult) obj);
  }
}
