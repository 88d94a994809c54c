/*
 * Stateless shared instance that passes its argument to KeystoreSdk.successErrorCode. The argument
 * is cast to Void, so it is always null when the cast succeeds.
 */
package app.keystore.callbacks;

import com.samsung.android.sdk.keystoredid.initialdidassociation.KeystoreSdk;

import java.util.function.Function;

public final class KeystoreSdkResultMapper implements Function {
  public static final KeystoreSdkResultMapper INSTANCE = new KeystoreSdkResultMapper();

  @Override
  public final Object apply(Object obj) {
    return KeystoreSdk.successErrorCode((Void) obj);
  }
}
