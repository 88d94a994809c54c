/*
 * Captures a plugin, an int handle, a string and a byte array so that Crypto.runContainerTask can
 * run later, for example on an executor, with these values followed by the future.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoByteRunnable implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String stringContainer;

  public final byte[] data;

  public final CompletableFuture future;

  public CryptoByteRunnable(SSIKeystoreSecurePlugin plugin, int handle, String stringContainer, byte[] data, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    this.stringContainer = stringContainer;
    // The array is not copied, so writes made by the caller before run reach the task.
    this.data = data;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runContainerTask(this.plugin, this.handle, this.stringContainer, this.data, this.future);
  }
}
