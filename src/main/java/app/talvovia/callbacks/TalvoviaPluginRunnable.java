/*
 * Captures a plugin, an int handle and a string so that Anoncreds.runPluginTask can be called
 * later, for instance by an executor, with these values followed by the future.
 */
package app.talvovia.callbacks;

import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class TalvoviaPluginRunnable implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String text;

  public final CompletableFuture future;

  public TalvoviaPluginRunnable(SSIKeystoreSecurePlugin plugin, int handle, String text, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    // Nothing is validated here, so a null string reaches the task as is.
    this.text = text;
    this.future = future;
  }

  @Override
  public final void run() {
    Anoncreds.runPluginTask(this.plugin, this.handle, this.text, this.future);
  }
}
