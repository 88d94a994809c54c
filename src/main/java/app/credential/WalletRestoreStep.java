/*
 * Holds the arguments for SsiClient.importWalletAsync, and applying it makes that call and returns
 * its result, so the import can run as the next step after an earlier one.
 */
package app.credential;

import java.util.function.Function;

/**
 * Runs after the target wallet is deleted. It imports agentName's backup under walletName.
 */
public final class WalletRestoreStep implements Function {
   public final SsiClient holder;
   public final String agentName;
   public final String walletKey;
   public final String walletName;

   public WalletRestoreStep(SsiClient holder, String agentName, String walletKey, String walletName) {
      this.holder = holder;
      this.agentName = agentName;
      this.walletKey = walletKey;
      this.walletName = walletName;
   }

   @Override
   public final Object apply(Object result) {
      // The input must be null or a Void; anything else throws ClassCastException.
      return holder.importWalletAsync(agentName, walletKey, walletName, (Void) result);
   }
}
