/*
 * Init step that creates and opens a wallet through SsiSdk.connectWalletOnly, using its stored
 * string as the wallet id.
 */
package app.credential;

import java.util.function.Function;

public final class SecretLoadStep implements Function {
   public final String walletId;

   public SecretLoadStep(String walletId) {
      this.walletId = walletId;
   }

   @Override
   public final Object apply(Object result) {
      return SsiSdk.connectWalletOnly(this.walletId, (Void) result);
   }
}
