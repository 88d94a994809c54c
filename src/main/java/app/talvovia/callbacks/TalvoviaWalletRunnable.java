/*
 * Captures a Wallet, three strings, a plugin, an int handle, three more strings and the future,
 * and on run passes all ten to Anoncreds.runWalletTask in constructor order. Construction performs
 * no work, so nothing happens until run is called, for example by an executor.
 */
package app.talvovia.callbacks;

import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class TalvoviaWalletRunnable implements Runnable {
  public final Wallet wallet;

  public final String config;

  public final String passphrase;

  public final String credentials;

  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String fileName;

  public final String id;

  public final String fids;

  public final CompletableFuture future;

  public TalvoviaWalletRunnable(Wallet wallet, String config, String passphrase, String credentials, SSIKeystoreSecurePlugin plugin, int handle, String fileName, String id, String fids, CompletableFuture future) {
    this.wallet = wallet;
    this.config = config;
    // Six of the ten fields are String, so a reordering at a call site still compiles; keep the
    // argument order matching runWalletTask.
    this.passphrase = passphrase;
    this.credentials = credentials;
    this.plugin = plugin;
    this.handle = handle;
    this.fileName = fileName;
    this.id = id;
    this.fids = fids;
    this.future = future;
  }

  @Override
  public final void run() {
    Anoncreds.runWalletTask(this.wallet, this.config, this.passphrase, this.credentials, this.plugin, this.handle, this.fileName, this.id, this.fids, this.future);
  }
}
