/*
 * Single reusable instance that maps a Void argument, which can only be null, through
 * KeystoreSdk.keystoreStatusStage. The instance holds no state.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.KeystoreSdk;

import java.util.function.Function;

public final class KeystoreSdkVoidMapper implements Function {
  public static final KeystoreSdkVoidMapper INSTANCE = new KeystoreSdkVoidMapper();

  @Override
  public final Object apply(Object obj) {
    return KeystoreSdk.keystoreStatusStage((Void) obj);
  }
}
