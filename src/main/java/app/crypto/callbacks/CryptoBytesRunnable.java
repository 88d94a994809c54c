/*
 * Captures a plugin, an int handle and a byte array so that Crypto.runBytesTask can be called
 * later on any thread, receiving them in this order followed by the future.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoBytesRunnable implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final byte[] data;

  public final CompletableFuture future;

  public CryptoBytesRunnable(SSIKeystoreSecurePlugin plugin, int handle, byte[] data, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    // Only the reference is stored and the array is not copied.
    this.data = data;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runBytesTask(this.plugin, this.handle, this.data, this.future);
  }
}
