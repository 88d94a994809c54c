/*
 * Captures a plugin, an int handle, two strings and a byte array. Run passes them to
 * Crypto.runDoubleStringTask in constructor order, firstText before secondText, followed by the
 * future.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoStringBytesRunnableD implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String firstText;

  public final String secondText;

  public final byte[] data;

  public final CompletableFuture future;

  public CryptoStringBytesRunnableD(SSIKeystoreSecurePlugin plugin, int handle, String firstText, String secondText, byte[] data, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    // Both texts are String, so a swapped pair at a call site still compiles; keep firstText and
    // secondText in the order the task expects.
    this.firstText = firstText;
    this.secondText = secondText;
    this.data = data;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runDoubleStringTask(this.plugin, this.handle, this.firstText, this.secondText, this.data, this.future);
  }
}
