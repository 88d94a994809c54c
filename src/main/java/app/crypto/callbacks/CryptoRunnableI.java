/*
 * Captures a plugin, an int handle and one string so that Crypto.runStringTask can run later, for
 * example from an executor, receiving those three values and then the future.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoRunnableI implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String text;

  public final CompletableFuture future;

  public CryptoRunnableI(SSIKeystoreSecurePlugin plugin, int handle, String text, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    // No argument is checked here, so null values reach the task unchanged.
    this.text = text;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runStringTask(this.plugin, this.handle, this.text, this.future);
  }
}
