/*
 * Shared stateless instance that hands its argument, cast to Void and so necessarily null, to
 * SSIKeystoreSecurePluginImpl.returnTrue.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.SSIKeystoreSecurePluginImpl;

import java.util.function.Function;

public final class PluginVoidMapper implements Function {
  public static final PluginVoidMapper INSTANCE = new PluginVoidMapper();

  @Override
  public final Object apply(Object obj) {
    return SSIKeystoreSecurePluginImpl.returnTrue((Void) obj);
  }
}
