/*
 * Captures a plugin, an int handle, a text string and a byte array. On run it forwards them plus
 * the future to Crypto.runTextTask; construction does no work, so nothing happens until run.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoBytesRunnableQ implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String text;

  public final byte[] data;

  public final CompletableFuture future;

  public CryptoBytesRunnableQ(SSIKeystoreSecurePlugin plugin, int handle, String text, byte[] data, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    this.text = text;
    // The array is stored by reference, not copied.
    this.data = data;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runTextTask(this.plugin, this.handle, this.text, this.data, this.future);
  }
}
