/*
 * Captures eight values so that Anoncreds.runExtendedPluginTask can be invoked later, for example
 * on an executor thread. They are a plugin, an int handle, four strings, an int attempt and the
 * future, passed in the constructor's order.
 */
package app.talvovia.callbacks;

import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;

public final class TalvoviaTaskRunnable implements Runnable {
  public final SSIKeystoreSecurePlugin plugin;

  public final int handle;

  public final String id;

  public final String text;

  public final String credentialId;

  public final String idid;

  public final int attempt;

  public final CompletableFuture future;

  public TalvoviaTaskRunnable(SSIKeystoreSecurePlugin plugin, int handle, String id, String text, String credentialId, String idid, int attempt, CompletableFuture future) {
    this.plugin = plugin;
    this.handle = handle;
    this.id = id;
    this.text = text;
    // id, text, credentialId and idid are all String, so the compiler cannot catch them being
    // swapped; keep the order runExtendedPluginTask uses.
    this.credentialId = credentialId;
    this.idid = idid;
    this.attempt = attempt;
    this.future = future;
  }

  @Override
  public final void run() {
    Anoncreds.runExtendedPluginTask(this.plugin, this.handle, this.id, this.text, this.credentialId, this.idid, this.attempt, this.future);
  }
}
