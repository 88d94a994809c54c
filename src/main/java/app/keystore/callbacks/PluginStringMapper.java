/*
 * Binds one SSIKeystoreSecurePluginImpl instance and calls its getWalletCredentials with each
 * argument cast to String. Every call therefore goes to that same plugin object.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.SSIKeystoreSecurePluginImpl;

import java.util.function.Function;

public final class PluginStringMapper implements Function {
  public final SSIKeystoreSecurePluginImpl plugin;

  public PluginStringMapper(SSIKeystoreSecurePluginImpl plugin) {
    this.plugin = plugin;
  }

  @Override
  public final Object apply(Object obj) {
    return plugin.getWalletCredentials((String) obj);
  }
}
