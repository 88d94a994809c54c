/*
 * Captures a plugin, an int handle, a channel string and a byte array. On run it forwards all of
 * them plus the future to Crypto.runChannelTask; construction does no work, so nothing happens
 * until run.
 */
package app.crypto.callbacks;

import com.samsung.hyperledger.indy.sdk.crypto.Crypto;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class CryptoBytesRunnableA implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String channel;

  public final byte[] data;

  public final CompletableFuture future;

  public CryptoBytesRunnableA(SSIKeystoreSecurePlugin plugin, int handle, String channel, byte[] data, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    this.channel = channel;
    // The array is kept by reference, not copied.
    this.data = data;
    this.future = future;
  }

  @Override
  public final void run() {
    Crypto.runChannelTask(this.plugin, this.handle, this.channel, this.data, this.future);
  }
}
